/*
 * Groups the characters typed into an EditText into blocks of four separated by single spaces,
 * rewriting the field's text and cursor as the user types, deletes or pastes. The constructor
 * attaches a GroupingWatcher. On each change onTextChanged first runs handleEdit, which reformats
 * deletions, and then picks the append, single-character, paste or replace handler. The handlers
 * share the digits slot table, which format fills and collectDigits joins, and the flags handling,
 * trailingSpace and inputState. getDigits returns the text with spaces removed.
 */
package com.lenovo.pay.mobile.iapppaysecservice.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public final class PinInputFormatter
{
	/**
	 * One slot per displayed character, digit or space, with the first null marking the end;
	 * format fills n + n/4 slots for n characters, so 8 digits take 10 slots.
	 */
	private String[] digits = new String[64];
	/**
	 * Holds the code of the handler now running: 1 append, 2 single character, 3 paste or replace,
	 * 4 deletion. afterTextChanged resets it to 0. The paste branch runs only at 0, so a handler's
	 * own setText, which re-enters onTextChanged before the outer change ends, is not reformatted
	 * as a paste.
	 */
	private int inputState = 0;
	/**
	 * handleEdit sets this at the start of every change; it is cleared when the field becomes
	 * empty or when handleAppend reformats the whole text, which it does only while this is set.
	 */
	private boolean handling = false;
	private boolean trailingSpace = false;

	public PinInputFormatter(EditText editText)
	{
		editText.addTextChangedListener(new GroupingWatcher(editText));
	}

	public static String getDigits(EditText editText)
	{
		Editable editable = editText.getText();
		return editable.toString().replaceAll(" ", "");
	}

	private String collectDigits(boolean isEndTrim)
	{
		StringBuffer buffer = new StringBuffer();

		for (int i = 0; i < this.digits.length; i++)
		{
			if (this.digits[i] != null)
			{
				buffer.append(this.digits[i]);
			} else
			{
				// With trimming on, a final space slot is dropped; each slot is one character, so
				// slot i - 1 is buffer index i - 1. '1234 ' becomes '1234' and sets trailingSpace.
				if ((isEndTrim) && (i > 0) && (this.digits[(i - 1)].equals(" ")))
				{
					this.trailingSpace = true;
					buffer.deleteCharAt(i - 1);
				} else
				{
					this.trailingSpace = false;
				}
				break;
			}
		}
		return buffer.toString();
	}

	private String format(String string, boolean isEndTrim)
	{
		int digitIdx = 0;
		int digitLength = 0;

		clearDigits();

		// Spaces are stripped before regrouping, so '12345' and '1234 5' both give '1234 5';
		// '12345678' gives '1234 5678 ' untrimmed and '1234 5678' trimmed.
		String s = string.replaceAll(" ", "");
		for (int i = 0; i < s.length(); i++)
		{
			this.digits[(digitIdx++)] = new StringBuilder().append(
					s.charAt(i)).toString();
			digitLength++;
			if (digitLength % 4 == 0)
			{
				digitLength = 0;
				this.digits[(digitIdx++)] = " ";
			}
		}
		return collectDigits(isEndTrim);
	}

	private void clearDigits()
	{
		for (int i = 0; i < this.digits.length; i++)
		{
			this.digits[i] = null;
		}
	}

	private static void setCursor(EditText editText, int position)
	{
		// Negative positions, such as start - 1 when start is 0, are clamped to 0.
		if (position < 0)
		{
			editText.setSelection(0);
		} else
		{
			editText.setSelection(position);
		}
	}
	
	
	private final class GroupingWatcher
		implements TextWatcher
	{
		private EditText editText;

		public GroupingWatcher(EditText editText)
		{
			this.editText = editText;
		}

		public void afterTextChanged(Editable editable)
		{
			PinInputFormatter.this.inputState = 0;
		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after)
		{
		}

		public void onTextChanged(CharSequence s, int start, int before,
				int count)
		{
			// handleEdit runs for every change but acts only on deletions (count 0); for
			// insertions it only sets handling.
			handleEdit(this.editText, start, count,s.toString());

			// Typing one character at the end makes the new length start + 1.
			if (s.length() == start + 1)
			{

				handleAppend(this.editText, start, s.toString());
			} else if ((count == 1))
			{
				handleSingleChar(this.editText, start, s.toString());
			} else if (start == 0 && count > 1)
			{
				if (PinInputFormatter.this.inputState == 0)
				{
					handlePaste(this.editText, s.toString());
				}

			} else if (count > 1)
			{
				handleReplace(this.editText, s.toString());
			}
		}
		
		
		
		
		private void handleEdit(EditText editText, int start, int count,
				String string)
		{
			PinInputFormatter.this.handling = true;
			if ((count == 0) && (string.length() == 0))
			{
				PinInputFormatter.this.clearDigits();
				PinInputFormatter.setCursor(editText, 0);
				PinInputFormatter.this.handling = false;
				return;
			}
			if (count == 0)
			{

				PinInputFormatter.this.inputState = 4;
				String formatedText = PinInputFormatter.this.format(string, true);
				// Example: backspacing the space of '1234 ' leaves '1234', which formats to '1234'
				// with trailingSpace set. Length 4 passes the test, so the text becomes '123' with
				// the cursor at 3.
				if ((PinInputFormatter.this.trailingSpace)
						&& ((string.length() + 1) % (4 + 1) == 0))
				{
					editText.setText(formatedText.subSequence(0,
							formatedText.length() - 1));
					PinInputFormatter.setCursor(editText, formatedText.length() - 1);
				} else if ((formatedText.length() + 1) % (4 + 1) == 0)
				{
					// Example: deleting the 5 of '1234 5' leaves '1234 ', which formats to '1234';
					// 4 + 1 is a multiple of 5, so the cursor goes to start - 1 = 4.
					editText.setText(formatedText);
					PinInputFormatter.setCursor(editText, start - 1);
				} else
				{
					editText.setText(formatedText);
					PinInputFormatter.setCursor(editText, start);
				}
			}
		}

		private void handleAppend(EditText editText, int start, String string)
		{
			PinInputFormatter.this.inputState = 1;
			// Covers lengths 5, 10, 15 and so on: typing 5 after an ungrouped '1234' gives
			// '12345', which becomes '1234 5'.
			if ((PinInputFormatter.this.handling)
					&& (string.length() % (4 + 1) == 0))
			{
				PinInputFormatter.this.handling = false;
				String s = PinInputFormatter.this.format(string.toString(), false);
				editText.setText(s);
				PinInputFormatter.setCursor(editText, s.length());
				return;
			}
			// For lengths 4, 9, 14 and so on, the typed character completes a group. This relies
			// on digits already matching the text before start: typing 4 after '123' stores '4'
			// and a space and shows '1234 ' with the cursor after the space.
			if ((string.length() + 1) % (4 + 1) == 0)
			{
				PinInputFormatter.this.digits[start] = new StringBuilder()
						.append(string.charAt(start)).toString();
				PinInputFormatter.this.digits[(start + 1)] = " ";
				String s = PinInputFormatter.this.collectDigits(false);
				editText.setText(s);
				PinInputFormatter.setCursor(editText, s.length());
				return;
			}
			PinInputFormatter.this.digits[start] = new StringBuilder()
					.append(string.charAt(start)).toString();
		}

		private void handleSingleChar(EditText editText, int start,
				String string)
		{
			PinInputFormatter.this.inputState = 2;
			editText.setText(PinInputFormatter.this.format(string.toString(), false));
			// Starts 4, 9, 14 and so on are separator positions. Inserting x at 4 in '1234 5678'
			// gives '1234 x567 8', and the cursor moves to 6, just after x.
			if ((start - 4) % (4 + 1) == 0)
			{
				PinInputFormatter.setCursor(editText, start + 2);
			} else
			{
				PinInputFormatter.setCursor(editText, start + 1);
			}
		}

		private void handlePaste(EditText editText, String string)
		{
			PinInputFormatter.this.inputState = 3;
			String s = PinInputFormatter.this.format(string.toString(), false);
			editText.setText(s);
			PinInputFormatter.setCursor(editText, s.length());
		}

		/**
		 * Same work as handlePaste, for multi-character changes that do not start at 0; the cursor
		 * also goes to the end.
		 */
		private void handleReplace(EditText editText, String string)
		{
			PinInputFormatter.this.inputState = 3;
			String s = PinInputFormatter.this.format(string.toString(), false);
			editText.setText(s);
			PinInputFormatter.setCursor(editText, s.length());
		}
	}
}
