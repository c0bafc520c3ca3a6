package com.zalvitec.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.EditText;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Helpers shared by the screens: screen protection, search matching, the keyboard, and the files
 * kept for offline use (downloaded tests, results and contents) in the app's files folder.
 */
public class CommonUtils {

    /** Keeps the screen out of screenshots and the recent-apps preview. */
    public static void restrictscreenshot(Activity activity) {
        // Applies to the whole window of the activity.
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
    }

    /** Stops the long press that selects and copies a page's text. */
    public static void restrictdatafromcopy(WebView webView) {
        webView.setLongClickable(false);
        webView.setHapticFeedbackEnabled(false);
        // Returning true consumes the long press, so no text selection starts.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
    }

    /** Whether a list entry matches the search text; callers pass both in lower case. */
    public static boolean checkSearchString(String text, String query) {
        // Null text never matches. A blank query matches any non-null text, since every string
        // contains "". A null query throws.
        return text != null && text.contains(query.trim());
    }

    public static void showKeyBoard(Activity activity) {
        // Does nothing when no view has focus.
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void hidekeyboard(Activity activity, EditText editText) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /** The folder of the downloaded tests' files (instructions, sections, questions). */
    public static File getTestFilePath(Context context) {
        return folder(context, "Tests");
    }

    /** The folder of the stored result reviews. */
    public static File getResultFilePath(Context context) {
        return folder(context, "Results");
    }

    /** The folder of the images of tests and contents, or its sub-folder as "/<id>". */
    public static File getTestFileContentPath(Context context, String subFolder) {
        // Example: "" gives TestContent itself, "/12" gives TestContent/12.
        return folder(context, "TestContent" + subFolder);
    }

    /** The folder of the lists of content images. */
    public static File getContentImageFilePath(Context context) {
        return folder(context, "ContentImages");
    }

    private static File folder(Context context, String name) {
        File folder = new File(context.getFilesDir(), name);
        // Created on every call; an existing folder is kept, and the result is not checked.
        folder.mkdirs();
        return folder;
    }

    public static void setTestFileData(Context context, String fileName, String data) {
        writeStringAsFile(getTestFilePath(context), data, fileName);
    }

    /** The stored text, or null when there is none. */
    public static String getTestFileData(Context context, String fileName) {
        return readStringAsFile(getTestFilePath(context), fileName);
    }

    public static boolean isTestFileExist(Context context, String fileName) {
        return new File(getTestFilePath(context), fileName).exists();
    }

    public static void writeStringAsFile(File folder, String fileContents, String fileName) {
        try {
            // Replaces any earlier file of that name. A failed write is only logged.
            FileWriter out = new FileWriter(new File(folder, fileName));
            out.write(fileContents);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** The file's text, or null when it can't be read. */
    public static String readStringAsFile(File folder, String fileName) {
        try {
            StringBuilder builder = new StringBuilder();
            BufferedReader in = new BufferedReader(new FileReader(new File(folder, fileName)));
            for (String line; (line = in.readLine()) != null; ) {
                // Line endings come back as '\n', and trim drops leading and trailing blanks. The
                // text read can differ from the text written; an empty file gives "".
                builder.append(line).append('\n');
            }
            in.close();
            return builder.toString().trim();
        } catch (IOException e) {
            return null;
        }
    }
}
