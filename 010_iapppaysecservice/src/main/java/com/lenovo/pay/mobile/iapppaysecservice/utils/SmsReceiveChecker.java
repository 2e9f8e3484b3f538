/*
 * Checks whether a matching SMS reached the device inbox within a time window. checkSmsReceived
 * queries the inbox content provider for messages dated between the two given dates. It walks the
 * rows and returns 1 at the first message whose address is a prefix of the configured sender and
 * whose body contains a pattern match. Any other outcome, including no rows or an exception, is
 * logged and returns -1.
 */
package com.lenovo.pay.mobile.iapppaysecservice.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Pattern;

public final class SmsReceiveChecker
{
	private static final Uri SMS_INBOX_URI = Uri.parse("content://sms/inbox");
	private Activity activity;
	private Pattern pattern;
	private String sender;

	public SmsReceiveChecker(Activity activity, String pattern, String sender)
	{
		this.activity = activity;
		this.pattern = Pattern.compile(pattern);
		this.sender = sender;
	}

	public int checkSmsReceived(Date startDate, Date endDate)
	{
		Cursor cursor = null;
		try
		{
			String fields[] =
			{ "date", "address ", "body" };
			// Bounds are inclusive epoch milliseconds from Date.getTime, the unit of the
			// provider's date column.
			String where = "date >= " + startDate.getTime() + " and date <= "
					+ endDate.getTime();
			Logger.log("startDate: " + startDate.toString() + " long:"
					+ startDate.getTime());
			Logger.log("endDate: " + endDate.toString() + " long:"
					+ endDate.getTime());
			ContentResolver cr = this.activity.getContentResolver();
			cursor = cr.query(SMS_INBOX_URI, fields, where, null, null);
			cursor.moveToFirst();

			int count = cursor.getCount();
			Logger.log("count: " + count);
			if (count > 0)
			{
				SimpleDateFormat dateFormat = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				cursor.moveToFirst();
				do
				{
					if (cursor.isAfterLast())
					{
						break;
					}
					// Column indices follow the order of fields: 0 date, 1 address, 2 body.
					String addr = cursor.getString(1);
					long time = cursor.getLong(0);
					String content = cursor.getString(2);
					Logger.log("dateFormat :"
							+ dateFormat.format(new Date(time)));
					Logger.log("date: " + time + " addr: " + addr + " body: "
							+ content);
					// A message counts when its address is the sender or a leading part of it, so
					// sender '12345' accepts address '123', and its body contains a pattern match.
					if ((this.sender.startsWith(addr)) && (content != null))
					{
						boolean result = !TextUtils.isEmpty(content)
								&& this.pattern.matcher(content).find();
						if (result)
						{
							Logger.log("success");
							return 1;
						}
					}
					cursor.moveToNext();
				} while (!cursor.isAfterLast());
			}
		} catch (Exception localException)
		{
			// Any failure, such as a SecurityException when SMS read access is not granted or a
			// null cursor, is logged and ends in -1.
			Logger.log(localException.toString());
		} finally
		{
			// finally closes the cursor on every exit, including the early return of 1.
			if (cursor != null)
			{
				cursor.close();
			}
		}
		Logger.log("unreceive");
		return -1;
	}
}
