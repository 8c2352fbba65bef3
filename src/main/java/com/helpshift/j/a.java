/*
 * Holds one message's fields and builds the display string e from an optional sender prefix and
 * the date reformatted through w.
 */
package com.helpshift.j;

import com.helpshift.i.w;

import java.text.ParseException;
import java.util.Date;

public final class a
{
  public static String a = "HelpShiftDebug";
  public String b;
  public String c;
  public String e;
  public Boolean j = Boolean.valueOf(false);
  public Boolean k = Boolean.valueOf(false);
  public String g;
  public int f;
  public String h;
  public String d;
  public Boolean i = Boolean.valueOf(true);
  public String l = "";
  
  public a(String issueId, String authorName, String authorType, String title, String dateString, Boolean flagged, String text, int position, Boolean isRead, String senderName)
  {
    this.g = issueId;
    this.b = authorName;
    this.c = authorType;
    this.j = flagged;
    this.h = text;
    this.f = position;
    this.k = isRead;
    this.d = title;
    // authorType must not be null, and senderName must not be null for admin authors, or equals
    // throws; a sender X gives the prefix "X, ".
    if ((authorType.equals("admin")) && (!senderName.equals(""))) {
      this.l = senderName + ", ";
    }
    // Falls back to the current date when the given date cannot be parsed
    Date date = new Date();
    try
    {
      date = w.d.parse(dateString);
    }
    catch (ParseException parseException)
    {
    }
    // For non-admin authors l stays empty, so e is the formatted date alone.
    this.e = (this.l + w.e.format(date));
  }
}
