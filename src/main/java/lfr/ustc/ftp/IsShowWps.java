/*
 * Returns true unless today's day of month equals the given day or the default locale's language
 * does not contain "zh".
 */
package lfr.ustc.ftp;

import java.util.Calendar;
import java.util.Locale;

public class IsShowWps {

	static public int updateDay = 23;

	static public boolean isShowActive(int updateDay) {
		Calendar calendar = Calendar.getInstance();
		int mDay = calendar.get(Calendar.DAY_OF_MONTH);
		boolean isshow = true;
		if (mDay == updateDay) {
			isshow = false;
		}
		Locale l = Locale.getDefault();
		String lang = l.getLanguage();
		if (!lang.contains("zh")) {
			isshow = false;
		}
		return isshow;
	}
}
