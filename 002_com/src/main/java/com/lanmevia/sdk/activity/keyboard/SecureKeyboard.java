/*
 * Builds and shows a full-screen popup password keypad: a translucent mask holding a rounded panel
 * with a title, a password field, and four rows of ten digit keys plus delete, clear and confirm.
 * show() creates every view, finds the keys again by the ids it assigned, attaches one listener
 * per key, and relabels the ten digit keys in the random order from shuffleDigits(). The key
 * listeners work through the package-private fields, so those fields are set only after show() has
 * run. The field is made unfocusable, and the system soft keyboard is switched off for it where
 * the platform allows.
 */
package com.lanmevia.sdk.activity.keyboard;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanmevia.sdk.activity.utils.ToolUtils;

import java.lang.reflect.Method;
import java.util.Random;

public final class SecureKeyboard {
    /**
     * Editable behind passwordField, captured in show(); the digit listeners insert into it at the
     * field's selection start.
     */
    Editable passwordText;
    EditText passwordField;
    KeyboardCallback callback;
    /**
     * Digit keys by slot. After show(), their text is the shuffled digit rather than the slot
     * number, and the listeners insert whatever text the key shows.
     */
    Button button1;
    Button button2;
    Button button3;
    Button button4;
    Button button5;
    Button button6;
    Button button7;
    Button button8;
    Button button9;
    Button button0;
    String title;
    PopupWindow popupWindow;
    private View rootView;
    private Activity activity;
    private Button deleteButton;
    private Button clearButton;
    private Button confirmButton;
    private String hint;
    /**
     * Starting field text, replaced by the argument to show(); that argument must not be null,
     * because its length is read.
     */
    private String password = new String();
    /**
     * Limit for the field's LengthFilter; the constructor lowers the default of 50 to 3.
     */
    private int maxLength = 50;

    /**
     * s becomes the hint and must be non-null, since show() calls hint.length().
     */
    public SecureKeyboard(Activity activity, String s) {
        hint = new String();
        this.activity = activity;
        hint = s;
        maxLength = 3;
    }

    // Random order of the digits 0-9; zero keeps its default slot the first time it is drawn.
    private static int[] shuffleDigits() {
        Random random = new Random();
        int digits[] = new int[10];
        boolean unique = false;
        boolean zeroPending = true;
        // Fills slots in order; each slot keeps drawing until it gets a nonzero digit not yet in
        // the array. Every slot starts at 0, so a drawn 0 never passes the uniqueness test and is
        // redrawn after the first one. Example: slot 0 draws 3, so digits[0]=3; slot 1 then draws
        // 0, zeroPending clears, and digits[1] stays 0.
        for (int k = 0; k < 10; k++) {
            boolean searching = true;
            while (searching) {
                int digit;
                if ((digit = random.nextInt(10)) == 0 && zeroPending) {
                    zeroPending = false;
                    searching = false;
                }
                int current[] = digits;
                int j = digits.length;
                // unique is recomputed by every pass over all ten entries, so its value from an
                // earlier draw never carries over.
                for (int i = 0; i < j; i++) {
                    if (digit == current[i]) {
                        unique = false;
                        break;
                    }
                    unique = true;
                }
                if (unique) {
                    digits[k] = digit;
                    break;
                }
            }
        }
        // The result is always a permutation of 0-9. A slot cannot be closed with a repeated
        // nonzero digit, so once 1-9 are all placed, the remaining slot loops until a 0 is drawn.
        return digits;
    }

    public final void setCallback(KeyboardCallback keyboardcallback) {
        callback = keyboardcallback;
    }

    public final void show(String s) {
        password = s;
        ToolUtils.hideKeyboard(activity);
        LinearLayout keyboardLayout = new LinearLayout(activity);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT. The keypad sits at the bottom of the mask.
        RelativeLayout.LayoutParams keyboardParams = new RelativeLayout.LayoutParams(-1, -2);
        keyboardParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // Margins and paddings here are raw pixels, unlike the radius and stroke, which go through
        // ToolUtils.dpToPx.
        keyboardParams.setMargins(24, 0, 24, 24);
        ViewGroup.LayoutParams rowParams = new ViewGroup.LayoutParams(-1, -2);
        keyboardLayout.setPadding(10, 10, 10, 10);
        keyboardLayout.setLayoutParams(keyboardParams);
        keyboardLayout.setOrientation(1);
        int colors[] = {
                Color.parseColor("#91979c"), Color.parseColor("#697076"), Color.parseColor("#2d343c")
        };
        float radius = ToolUtils.dpToPx(activity, 6);
        GradientDrawable background = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                colors);
        background.setShape(0);
        background.setStroke(ToolUtils.dpToPx(activity, 1), Color.parseColor("#212a37"));
        background.setCornerRadius(radius);
        keyboardLayout.setBackgroundDrawable(background);
        TextView titleView = new TextView(activity);
        titleView.setText("\u4E00\u952E\u652F\u4ED8\u5B89\u5168\u952E\u76D8");
        titleView.setTextSize(20F);
        titleView.setTextColor(Color.parseColor("#d4dce3"));
        titleView.setPadding(5, 5, 3, 3);
        keyboardLayout.addView(titleView, new android.widget.LinearLayout.LayoutParams(-1, -2));
        EditText inputField = new EditText(activity);
        inputField.setHint("\u8BF7\u8F93\u5165\u5BC6\u7801");
        // Views get fixed ids so rootView.findViewById can fetch them again further down; each id
        // set here must match the one looked up there.
        inputField.setId(0x7f080011);
        inputField.setSingleLine(true);
        inputField.setTextSize(16F);
        inputField.setInputType(129);
        keyboardLayout.addView(inputField, new android.widget.LinearLayout.LayoutParams(-1, -2));
        LinearLayout firstRow = new LinearLayout(activity);
        ViewGroup.LayoutParams rowAddParams = new ViewGroup.LayoutParams(-1, -2);
        firstRow.setLayoutParams(rowParams);
        firstRow.setOrientation(0);
        LinearLayout secondRow = new LinearLayout(activity);
        secondRow.setLayoutParams(rowParams);
        secondRow.setOrientation(0);
        LinearLayout thirdRow = new LinearLayout(activity);
        thirdRow.setLayoutParams(rowParams);
        thirdRow.setOrientation(0);
        LinearLayout fourthRow = new LinearLayout(activity);
        fourthRow.setLayoutParams(rowParams);
        fourthRow.setOrientation(0);
        // Digit keys are laid out as 0-3, 4-7, and 8-9 with delete. These starting labels are
        // overwritten by the shuffled digits at the end of show().
        Button key0 = new Button(activity);
        key0.setId(0x7f080007);
        key0.setText("0");
        key0.setTextSize(20F);
        key0.setBackgroundDrawable(KeyboardDrawables.digitKeyBackground(activity));
        // Width 0 with weight 1 splits each row equally among its keys. Delete, clear and confirm
        // use weight 2 below, so in row three delete is as wide as keys 8 and 9 together, and
        // clear and confirm each take half of row four.
        android.widget.LinearLayout.LayoutParams keyParams = new android.widget.LinearLayout.LayoutParams(0, -2);
        keyParams.weight = 1.0F;
        keyParams.setMargins(3, 3, 3, 3);
        firstRow.addView(key0, keyParams);
        Button key1 = new Button(activity);
        key1.setId(0x7f080000);
        key1.setText("1");
        key1.setTextSize(20F);
        key1.setBackgroundDrawable(KeyboardDrawables.digitKeyBackground(activity));
        firstRow.addView(key1, keyParams);
        Button key2 = new Button(activity);
        key2.setId(0x7f080001);
        key2.setText("2");
        key2.setTextSize(20F);
        key2.setBackgroundDrawable(KeyboardDrawables.digitKeyBackground(activity));
        firstRow.addView(key2, keyParams);
        Button key3 = new Button(activity);
        key3.setId(0x7f080002);
        key3.setText("3");
        key3.setTextSize(20F);
        key3.setBackgroundDrawable(KeyboardDrawables.digitKeyBackground(activity));
        firstRow.addView(key3, keyParams);
        Button key4 = new Button(activity);
        key4.setId(0x7f080004);
        key4.setText("4");
        key4.setTextSize(20F);
        key4.setBackgroundDrawable(KeyboardDrawables.digitKeyBackground(activity));
        Button key5 = new Button(activity);
        key5.setId(0x7f080005);
        key5.setText("5");
        key5.setTextSize(20F);
        key5.setBackgroundDrawable(KeyboardDrawables.digitKeyBackground(activity));
        Button key6 = new Button(activity);
        key6.setId(0x7f080006);
        key6.setText("6");
        key6.setTextSize(20F);
        key6.setBackgroundDrawable(KeyboardDrawables.digitKeyBackground(activity));
        Button key7 = new Button(activity);
        key7.setId(0x7f080008);
        key7.setText("7");
        key7.setTextSize(20F);
        key7.setBackgroundDrawable(KeyboardDrawables.digitKeyBackground(activity));
        secondRow.addView(key4, keyParams);
        secondRow.addView(key5, keyParams);
        secondRow.addView(key6, keyParams);
        secondRow.addView(key7, keyParams);
        Button key8 = new Button(activity);
        key8.setId(0x7f080009);
        key8.setText("8");
        key8.setTextSize(20F);
        key8.setBackgroundDrawable(KeyboardDrawables.digitKeyBackground(activity));
        Button key9 = new Button(activity);
        key9.setId(0x7f08000a);
        key9.setText("9");
        key9.setTextSize(20F);
        key9.setBackgroundDrawable(KeyboardDrawables.digitKeyBackground(activity));
        Button deleteKey = new Button(activity);
        deleteKey.setId(0x7f08000b);
        deleteKey.setText("\u5220\u9664");
        deleteKey.setTextSize(20F);
        deleteKey.setBackgroundDrawable(KeyboardDrawables.functionKeyBackground(activity));
        thirdRow.addView(key8, keyParams);
        thirdRow.addView(key9, keyParams);
        LinearLayout.LayoutParams wideKeyParams = new LinearLayout.LayoutParams(0, -2);
        wideKeyParams.weight = 2.0F;
        wideKeyParams.setMargins(3, 3, 3, 3);
        thirdRow.addView(deleteKey, wideKeyParams);
        Button clearKey = new Button(activity);
        clearKey.setId(0x7f08000c);
        clearKey.setText("\u6E05\u7A7A");
        clearKey.setTextSize(20F);
        clearKey.setBackgroundDrawable(KeyboardDrawables.functionKeyBackground(activity));
        Button confirmKey = new Button(activity);
        confirmKey.setId(0x7f08000d);
        confirmKey.setText("\u786E\u5B9A");
        confirmKey.setTextSize(20F);
        confirmKey.setBackgroundDrawable(KeyboardDrawables.functionKeyBackground(activity));
        fourthRow.addView(clearKey, wideKeyParams);
        fourthRow.addView(confirmKey, wideKeyParams);
        keyboardLayout.addView(firstRow, rowAddParams);
        keyboardLayout.addView(secondRow, rowAddParams);
        keyboardLayout.addView(thirdRow, rowAddParams);
        keyboardLayout.addView(fourthRow, rowAddParams);
        RelativeLayout mask = new RelativeLayout(activity);
        new RelativeLayout.LayoutParams(-1, -1);
        mask.setBackgroundDrawable(KeyboardDrawables.maskBackground());
        mask.addView(keyboardLayout);
        rootView = mask;
        // The search from rootView finds the field because it was added under mask, so these
        // lookups return the views created above.
        passwordField = (EditText) rootView.findViewById(0x7f080011);
        // The field is not focusable, so it does not take input focus; edits arrive through
        // passwordText from the keypad listeners.
        passwordField.setFocusable(false);
        // A non-empty starting value is shown with the cursor at its end, so the next keypad digit
        // is appended.
        if (password.length() > 0) {
            passwordField.setText(password);
            passwordField.setSelection(password.length());
        }
        // The filter is set after the starting text, so it limits later insertions: with maxLength
        // 3, an insert that would exceed three characters is cut to fit.
        passwordField.setFilters(new InputFilter[]{
                new android.text.InputFilter.LengthFilter(maxLength)
        });
        // Keep the system soft keyboard from opening for this field.
        try {
            // Failures in lookup or invoke, for example where the platform lacks this method, are
            // caught and ignored, and show() continues without it.
            Method method = passwordField.getClass().getMethod("setShowSoftInputOnFocus", new Class[] {
                    Boolean.TYPE
            });
            method.setAccessible(true);
            method.invoke(passwordField, new Object[] {
                    Boolean.valueOf(false)
            });
        } catch (Exception e) {
        }
        // Captured after the filter is set; this Editable is what the key listeners edit.
        passwordText = passwordField.getEditableText();
        if (hint.length() != 0)
            passwordField.setHint(hint);
        button0 = (Button) rootView.findViewById(0x7f080007);
        button1 = (Button) rootView.findViewById(0x7f080000);
        button2 = (Button) rootView.findViewById(0x7f080001);
        button3 = (Button) rootView.findViewById(0x7f080002);
        button4 = (Button) rootView.findViewById(0x7f080004);
        button5 = (Button) rootView.findViewById(0x7f080005);
        button6 = (Button) rootView.findViewById(0x7f080006);
        button7 = (Button) rootView.findViewById(0x7f080008);
        button8 = (Button) rootView.findViewById(0x7f080009);
        button9 = (Button) rootView.findViewById(0x7f08000a);
        deleteButton = (Button) rootView.findViewById(0x7f08000b);
        clearButton = (Button) rootView.findViewById(0x7f08000c);
        confirmButton = (Button) rootView.findViewById(0x7f08000d);
        // Listeners such as EightKeyInsertListener read the key's text at click time, so
        // relabelling the keys after attaching the listeners still takes effect.
        button0.setOnClickListener(new ZeroKeyInsertListener(this));
        button1.setOnClickListener(new OneKeyInsertListener(this));
        button2.setOnClickListener(new TwoKeyInsertListener(this));
        button3.setOnClickListener(new ThreeKeyInsertListener(this));
        button4.setOnClickListener(new FourKeyInsertListener(this));
        button5.setOnClickListener(new FiveKeyInsertListener(this));
        button6.setOnClickListener(new SixKeyInsertListener(this));
        button7.setOnClickListener(new SevenKeyInsertListener(this));
        button8.setOnClickListener(new EightKeyInsertListener(this));
        button9.setOnClickListener(new NineKeyInsertListener(this));
        deleteButton.setOnClickListener(new DeleteKeyListener(this));
        clearButton.setOnClickListener(new ClearKeyListener(this));
        confirmButton.setOnClickListener(new ConfirmKeyListener(this));
        // Slot i shows digits[i]. For example, if digits starts 7,0,..., button0 reads 7 and
        // button1 reads 0, and a tap on button0 inserts 7.
        int digits[] = shuffleDigits();
        button0.setText((new StringBuilder()).append(digits[0]).toString());
        button1.setText((new StringBuilder()).append(digits[1]).toString());
        button2.setText((new StringBuilder()).append(digits[2]).toString());
        button3.setText((new StringBuilder()).append(digits[3]).toString());
        button4.setText((new StringBuilder()).append(digits[4]).toString());
        button5.setText((new StringBuilder()).append(digits[5]).toString());
        button6.setText((new StringBuilder()).append(digits[6]).toString());
        button7.setText((new StringBuilder()).append(digits[7]).toString());
        button8.setText((new StringBuilder()).append(digits[8]).toString());
        button9.setText((new StringBuilder()).append(digits[9]).toString());
        Display display = activity.getWindowManager().getDefaultDisplay();
        // The popup is sized to the whole display and is focusable, so the mask covers the screen.
        // The mask drawable is also applied to the popup window itself.
        popupWindow = new PopupWindow(rootView, display.getWidth(), display.getHeight(), true);
        popupWindow.setBackgroundDrawable(KeyboardDrawables.maskBackground());
        // show() must run once the activity's content exists, since it anchors the popup to the
        // first child of the view found by this id.
        popupWindow.showAtLocation(
                ((ViewGroup) activity.findViewById(0x1020002)).getChildAt(0),
                83, 0, 0);
        popupWindow.update();
    }
}
