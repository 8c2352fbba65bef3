/*
 * Plain holder for one dialog's title, message, three button labels and numeric id.
 */
package com.sellerex.titan;

final class DialogParams 
{
    String title = "";
    String message = "";
    String button1Label = "";
    String button2Label = "";
    String button3Label = "";
    int id;
}
