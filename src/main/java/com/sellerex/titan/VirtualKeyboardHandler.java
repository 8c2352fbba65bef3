/*
 * Static helpers the game calls to show, hide or dismiss the on-screen keyboard, set its text and
 * limit its input. Showing, hiding and text changes are posted to the UI thread as tasks. The
 * filter setup in setMaxTextLength acts on the edit text directly on the calling thread.
 * lastMaxLength and lastFilterMode cache the last settings applied, so a repeat call with the same
 * values does nothing.
 */
package com.sellerex.titan;

import android.text.InputFilter;
import android.view.inputmethod.EditorInfo;

import java.io.UnsupportedEncodingException;

public class VirtualKeyboardHandler
{
    /**
     * The start values mean no length limit and no ASCII filter, so a first call with exactly (-1,
     * 1) skips setup entirely.
     */
    private static int lastMaxLength = -1;
    private static int lastFilterMode = 1;
    
    private static final InputFilter inputFilter = new AsciiInputFilter();
    
    public static boolean keyboardShown;
    
    /**
     * keyboardShown is cleared as soon as the task is queued, before HideKeyboardTask has run on
     * the UI thread.
     */
    private static void updateKeyboardState(boolean dismiss)
    {
        GameApp gameApp = GameApp.getInstance();
        gameApp.runOnUiThread(new HideKeyboardTask(gameApp, dismiss));
        keyboardShown = false;
    }
    
    public static void dismissKeyboard()
    {
        updateKeyboardState(true);
    }
    
    public static void hideKeyboard()
    {
        updateKeyboardState(false);
    }
    
    public static void setMaxTextLength(int maxLength, int filterMode)
    {
    	if (maxLength != lastMaxLength || filterMode != lastFilterMode)
    	{
	        final int imeNormalOptions = EditorInfo.IME_FLAG_NO_EXTRACT_UI
	            | EditorInfo.IME_FLAG_NO_FULLSCREEN | EditorInfo.IME_ACTION_DONE;
	        final int imeAsciiOptions = EditorInfo.IME_FLAG_FORCE_ASCII | EditorInfo.IME_FLAG_NO_EXTRACT_UI
	            | EditorInfo.IME_FLAG_NO_FULLSCREEN | EditorInfo.IME_ACTION_DONE;
	        
	        // filter mode 0 adds the ASCII input filter
	        int filtersLength = 0;
	        // Both filters are counted first so the array is sized exactly. Example: maxLength 20
	        // with filterMode 0 gives two filters, while maxLength -1 with filterMode 1 gives
	        // none.
	        if (filterMode == 0)
	        {
	        	++filtersLength;
	        }
	        // A negative maxLength adds no LengthFilter, but 0 does add one, and it blocks all
	        // typed input.
	        if (maxLength >= 0)
	        {
	            ++filtersLength;	
	        }
	        
	        lastMaxLength = maxLength;
	        lastFilterMode = filterMode;
	        
	
	        VirtualKeyboardEditText editText = GameApp.getInstance().getVirtualKeyboardEditText();
	        InputFilter[] filters = new InputFilter[filtersLength];
	        
	        int filterIndex = 0;
	        
	        // The length filter always takes slot 0 when present, with the ASCII filter after it.
	        if (maxLength >= 0)
	        {
	            filters[filterIndex] = new InputFilter.LengthFilter(maxLength);
	            ++filterIndex;
	        }
	
	        int imeOptions = imeNormalOptions;
	        if (filterMode == 0)
	        {
	            filters[filterIndex] = inputFilter;
	            // ASCII mode also asks the IME for an ASCII-capable keyboard, on top of the normal
	            // no-extract, no-fullscreen and Done options.
	            imeOptions = imeAsciiOptions;
	            ++filterIndex;
	        }
	        
	        // With both filters off the array is empty, which clears any filters set earlier.
	        editText.setFilters(filters);
	        editText.setImeOptions(imeOptions);
    	}
    }
    
    public static void setText(byte[] textArray)
    {
        String text = null;
        
        try
        {
            // Decodes the game's bytes as UTF-8; on a decoding exception the error is reported and
            // nothing is posted.
            text = new String(textArray, "UTF-8");
        }
        catch (UnsupportedEncodingException e)
        {
            GameApp.debuggerException(e);
            return;
        }
        
        GameApp gameApp = GameApp.getInstance();
        gameApp.runOnUiThread(new SetInputTextTask(gameApp, text));
    }
    
    public static void showKeyboard()
    {
        GameApp gameApp = GameApp.getInstance();
        // The edit text is fetched on the calling thread and handed to the UI-thread task along
        // with the app.
        gameApp.runOnUiThread(new ShowKeyboardTask(gameApp.getVirtualKeyboardEditText(), gameApp));
    }
}
