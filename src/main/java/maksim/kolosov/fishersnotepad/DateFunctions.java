package maksim.kolosov.fishersnotepad;

import android.content.Context;
import android.os.Build;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

//класс функций работы с датами
public class DateFunctions {

    //КОНВЕРТАЦИЯ ИЗ МАССИВА ДАТЫ В ДАТУ В ТЕКСТОВОМ ВИДЕ
    static public String ConvertFromMassivDateToTextDate(String[] massiv_date, Context context) {
        // Expects {day, month, year} with at least three elements, otherwise it throws
        // ArrayIndexOutOfBoundsException. The result is the day, the month string, the year and
        // year_short joined by single spaces. A month outside 1..12 stays as the number.
        String result_date = "";

        String day = "";
        String month = "";
        String year = "";

        day = massiv_date[0];
        month = massiv_date[1];
        year = massiv_date[2];

        //добавляем к дням 0 в начале, если число меньше 10
        if (day.length() == 1) {
            day = "0" + day;
        }

        //переводим число месяца в его текстовое обозначение
        switch (month) {
            // "1" and "01" map to the same string, so padded arrays from
            // ConvertFromCalendarToMassivDate and unpadded ones both work.
            case "1":
                month=context.getString(R.string.january_padezh_2_all_lowercase);
                break;
            case "01":
                month=context.getString(R.string.january_padezh_2_all_lowercase);
                break;
            case "2":
                month=context.getString(R.string.february_padezh_2_all_lowercase);
                break;
            case "02":
                month=context.getString(R.string.february_padezh_2_all_lowercase);
                break;
            case "3":
                month=context.getString(R.string.march_padezh_2_all_lowercase);
                break;
            case "03":
                month=context.getString(R.string.march_padezh_2_all_lowercase);
                break;
            case "4":
                month=context.getString(R.string.april_padezh_2_all_lowercase);
                break;
            case "04":
                month=context.getString(R.string.april_padezh_2_all_lowercase);
                break;
            case "5":
                month=context.getString(R.string.may_padezh_2_all_lowercase);
                break;
            case "05":
                month=context.getString(R.string.may_padezh_2_all_lowercase);
                break;
            case "6":
                month=context.getString(R.string.june_padezh_2_all_lowercase);
                break;
            case "06":
                month=context.getString(R.string.june_padezh_2_all_lowercase);
                break;
            case "7":
                month=context.getString(R.string.july_padezh_2_all_lowercase);
                break;
            case "07":
                month=context.getString(R.string.july_padezh_2_all_lowercase);
                break;
            case "8":
                month=context.getString(R.string.august_padezh_2_all_lowercase);
                break;
            case "08":
                month=context.getString(R.string.august_padezh_2_all_lowercase);
                break;
            case "9":
                month=context.getString(R.string.september_padezh_2_all_lowercase);
                break;
            case "09":
                month=context.getString(R.string.september_padezh_2_all_lowercase);
                break;
            case "10":
                month=context.getString(R.string.october_padezh_2_all_lowercase);
                break;
            case "11":
                month=context.getString(R.string.november_padezh_2_all_lowercase);
                break;
            case "12":
                month=context.getString(R.string.december_padezh_2_all_lowercase);
                break;
        }

        //формируем строку с датой
        result_date = day + " " + month + " " + year + " " + context.getString(R.string.year_short);
        return result_date;
    }

    //КОНВЕРТАЦИЯ ИЗ МАССИВА ДАТЫ В ДЛИННОЕ ЧИСЛО СОД. ЭТУ ДАТУ
    static public long ConvertFromMassivDateToLongDate(String[] massiv_date) {
        // The time is fixed at 01:00:00 local with zero milliseconds, matching the hour used when
        // counting days. Fields are parsed with Integer.valueOf, so non-numeric text throws
        // NumberFormatException. The calendar is lenient, so a day of 32 rolls into the next
        // month.
        long result_date = 0;

        String day = "";
        String month = "";
        String year = "";

        //извлекаем день, месяц и год
        day = massiv_date[0];
        month = massiv_date[1];
        year = massiv_date[2];

        //формируем дату
        GregorianCalendar gc = new GregorianCalendar(Integer.valueOf(year), Integer.valueOf(month) - 1, Integer.valueOf(day), 1, 0, 0);
        // The date is read in the device's default time zone, so the same array gives different
        // millisecond values on devices in different zones.
        result_date = gc.getTimeInMillis();

        return result_date;
    }

    //КОНВЕРТАЦИЯ ИЗ ДЛИННОГО ЧИСЛА, СОД. ДАТУ В ДАТУ В ТЕКСТОВОМ ВИДЕ
    static public String ConvertFromLongDateToTextDate(long long_date, Context context) {
        String result_date = "";

        String day = "";
        String month = "";
        String year = "";

        Calendar gc = Calendar.getInstance();
        // Read in the device's default time zone, so a stored value can show a different day after
        // the zone changes.
        gc.setTimeInMillis(long_date);

        //получаем число дня
        day = String.valueOf(gc.get(GregorianCalendar.DAY_OF_MONTH));

        //получаем число месяца
        month = String.valueOf(gc.get(GregorianCalendar.MONTH) + 1);

        //получаем год
        year = String.valueOf(gc.get(GregorianCalendar.YEAR));

        //добавляем к дням 0 в начале, если число меньше 10
        if (day.length() == 1) {
            day = "0" + day;
        }

        //переводим число месяца в его текстовое обозначение
        switch (month) {
            // The month here is never padded, so only the single-digit labels and "10".."12" can
            // match.
            case "1":
                month=context.getString(R.string.january_padezh_2_all_lowercase);
                break;
            case "01":
                month=context.getString(R.string.january_padezh_2_all_lowercase);
                break;
            case "2":
                month=context.getString(R.string.february_padezh_2_all_lowercase);
                break;
            case "02":
                month=context.getString(R.string.february_padezh_2_all_lowercase);
                break;
            case "3":
                month=context.getString(R.string.march_padezh_2_all_lowercase);
                break;
            case "03":
                month=context.getString(R.string.march_padezh_2_all_lowercase);
                break;
            case "4":
                month=context.getString(R.string.april_padezh_2_all_lowercase);
                break;
            case "04":
                month=context.getString(R.string.april_padezh_2_all_lowercase);
                break;
            case "5":
                month=context.getString(R.string.may_padezh_2_all_lowercase);
                break;
            case "05":
                month=context.getString(R.string.may_padezh_2_all_lowercase);
                break;
            case "6":
                month=context.getString(R.string.june_padezh_2_all_lowercase);
                break;
            case "06":
                month=context.getString(R.string.june_padezh_2_all_lowercase);
                break;
            case "7":
                month=context.getString(R.string.july_padezh_2_all_lowercase);
                break;
            case "07":
                month=context.getString(R.string.july_padezh_2_all_lowercase);
                break;
            case "8":
                month=context.getString(R.string.august_padezh_2_all_lowercase);
                break;
            case "08":
                month=context.getString(R.string.august_padezh_2_all_lowercase);
                break;
            case "9":
                month=context.getString(R.string.september_padezh_2_all_lowercase);
                break;
            case "09":
                month=context.getString(R.string.september_padezh_2_all_lowercase);
                break;
            case "10":
                month=context.getString(R.string.october_padezh_2_all_lowercase);
                break;
            case "11":
                month=context.getString(R.string.november_padezh_2_all_lowercase);
                break;
            case "12":
                month=context.getString(R.string.december_padezh_2_all_lowercase);
                break;
        }

        //формируем строку с датой
        result_date = day + " " + month + " " + year + " " + context.getString(R.string.year_short);
        return result_date;
    }

    //КОНВЕРТАЦИЯ ИЗ МАССИВА ВРЕМЕНИ В ВРЕМЯ В ТЕКСТОВОМ ВИДЕ
    static public String ConvertFromMassivTimeToTextTime(String[] massiv_time) {
        // Joins the elements with ":", so {"07","05"} gives "07:05". An empty array gives "".
        // Elements are not padded.
        String result_time = "";

        for (int i = 0, c = massiv_time.length; i < c; i++) {
            if (i == 0) {
                result_time = massiv_time[0];
            } else {
                result_time = result_time + ":" + massiv_time[i];
            }
        }

        return result_time;
    }

    //КОНВЕРТАЦИЯ ИЗ КЛАССА CALENDAR В СТРОКОВЫЙ МАССИВ ДАТЫ
    static public String[] ConvertFromCalendarToMassivDate(Calendar calendar) {
        //изначально пустые строки массива
        String[] result_massiv_date = {"", "", ""};

        //получили день
        int day_int = calendar.get(Calendar.DAY_OF_MONTH);
        // Day and month are zero-padded to two digits; the year is not. The result is {day, month,
        // year}, the layout the other array methods read.
        String day_string = String.valueOf(day_int);
        if (day_int < 10) {
            day_string = "0" + day_string;
        }

        //получили месяц
        int month_int = calendar.get(Calendar.MONTH) + 1;
        String month_string = String.valueOf(month_int);
        if (month_int < 10) {
            month_string = "0" + month_string;
        }

        //получили год
        int year_int = calendar.get(Calendar.YEAR);
        String year_string = String.valueOf(year_int);

        //формируем массив даты
        result_massiv_date[0] = day_string;
        result_massiv_date[1] = month_string;
        result_massiv_date[2] = year_string;

        return result_massiv_date;
    }

    //КОНВЕРТАЦИЯ ИЗ КЛАССА CALENDAR В СТРОКОВЫЙ МАССИВ ВРЕМЕНИ
    static public String[] ConvertFromCalendarToMassivTime(Calendar calendar, Boolean include_seconds) {
        // Holds hours and minutes, with hours from HOUR_OF_DAY in 00..23. Seconds are appended
        // only when include_seconds is true, making three elements. A null include_seconds throws
        // NullPointerException on unboxing.
        String[] result_massiv_time = {"", ""};

        //получили часы
        int hours_int = calendar.get(Calendar.HOUR_OF_DAY);
        String hours_string = String.valueOf(hours_int);
        if (hours_int < 10) {
            hours_string = "0" + hours_string;
        }

        //получили минуты
        int minutes_int = calendar.get(Calendar.MINUTE);
        String minutes_string = String.valueOf(minutes_int);
        if (minutes_int < 10) {
            minutes_string = "0" + minutes_string;
        }

        //формируем массив времени
        result_massiv_time[0] = hours_string;
        result_massiv_time[1] = minutes_string;

        //если нужно включить параметр секунды
        if (include_seconds) {

            //получили секунды
            int seconds_int = calendar.get(Calendar.SECOND);
            String seconds_string = String.valueOf(seconds_int);
            if (seconds_int < 10) {
                seconds_string = "0" + seconds_string;
            }

            //добавляем в массив времени секунды
            result_massiv_time = MassivesFunctions.AddItemToEndOfMassiv(result_massiv_time, seconds_string);
        }


        return result_massiv_time;
    }

    //ФУНКЦИЯ ВОЗВРАЩАЕТ ЧИСЛО ДНЕЙ, ПРОШЕДШИХ ОТ ПЕРВОЙ ДАТЫ ДО ВТОРОЙ ДАТЫ ВКЛЮЧАЯ ПЕРВУЮ ДАТУ
    static public int NumberOfDaysFromFirstDateTillSecondDateIncludingFirstDate(String[] first_date, String[] second_date) {
        // Both arrays are {day, month, year} with a 1-based month. The count includes the first
        // date and excludes the second, so the 1st to the 3rd of a month gives 2. Equal dates, or
        // a first date later than the second, give 0.
        int result_number_of_days = 0;

        //ПРИВОДИТЬ ДАТЫ ПЕРЕД ПРОВЕРКОЙ В СОСТОЯНИЕ, ОТВЕЧАЮЩЕЕ 01 ЧАС 00 МИНУТ !!!! - и время указывать такое же!!!

        Calendar gc_one = Calendar.getInstance();
        // Both calendars are set to 01:00:00 local time, the same hour
        // ConvertFromMassivDateToLongDate uses. The millisecond field keeps whatever getInstance
        // had. That cannot change the result, because compareTo only matters when the dates differ
        // by whole days.
        gc_one.set(Integer.valueOf(first_date[2]), Integer.valueOf(first_date[1]) - 1, Integer.valueOf(first_date[0]), 1, 0, 0);
        Calendar now = Calendar.getInstance();
        now.set(Integer.valueOf(second_date[2]), Integer.valueOf(second_date[1]) - 1, Integer.valueOf(second_date[0]), 1, 0, 0);

        String today_dd = "";
        String today_mm = "";
        String today_yyyy = "";

        String date_one_dd = "";
        String date_one_mm = "";
        String date_one_yyyy = "";

        today_dd = String.valueOf(now.get(GregorianCalendar.DAY_OF_MONTH));
        date_one_dd = String.valueOf(gc_one.get(GregorianCalendar.DAY_OF_MONTH));
        today_mm = String.valueOf(now.get(GregorianCalendar.MONTH) + 1);
        date_one_mm = String.valueOf(gc_one.get(GregorianCalendar.MONTH) + 1);
        today_yyyy = String.valueOf(now.get(GregorianCalendar.YEAR));
        date_one_yyyy = String.valueOf(gc_one.get(GregorianCalendar.YEAR));

        //если даты совпадают или первая дата позже второй, то число дней - ноль
        if (!(today_dd.equals(date_one_dd) && today_mm.equals(date_one_mm) && today_yyyy.equals(date_one_yyyy)) && (gc_one.compareTo(now)) < 0) {

            // Moves the first date forward one day at a time and compares the day, month and year
            // fields. It does not divide a millisecond difference, so days longer or shorter than
            // 24 hours do not shift the count. The entry check guarantees the first date is
            // earlier, so the loop always reaches the second date's day and stops. Running time
            // grows with the number of days between the dates.
            while (true) {

                result_number_of_days++;
                //сдвигаем первую дату на один день вперёд
                gc_one.add(Calendar.DAY_OF_MONTH, 1);

                today_dd = String.valueOf(now.get(GregorianCalendar.DAY_OF_MONTH));
                date_one_dd = String.valueOf(gc_one.get(GregorianCalendar.DAY_OF_MONTH));
                today_mm = String.valueOf(now.get(GregorianCalendar.MONTH) + 1);
                date_one_mm = String.valueOf(gc_one.get(GregorianCalendar.MONTH) + 1);
                today_yyyy = String.valueOf(now.get(GregorianCalendar.YEAR));
                date_one_yyyy = String.valueOf(gc_one.get(GregorianCalendar.YEAR));

                //если день, месяц и год на первой повторяют день, месяц и год на второй, то выходим из цикла
                if (today_dd.equals(date_one_dd) && today_mm.equals(date_one_mm) && today_yyyy.equals(date_one_yyyy)) {
                    break;
                }
            }
        }

        return result_number_of_days;
    }

    //ФУНКЦИЯ ВОЗВРАЩАЕТ ЧИСЛЬНОЕ НАЗВАНИЕ МЕСЯЦА ПО ЕГО ТЕКСТОВОМУ НАИМЕНОВАНИЮ
    static public String ConvertFromTextMonthToDigitMonth(String text_month, Context context) {
        // Compares against the plain month strings, not the padezh_2 ones used for output, and
        // equals is case-sensitive. Text that matches no month returns "00". A null text_month
        // throws NullPointerException.
        String result_month = "00";

        if (text_month.equals(context.getString(R.string.january))) {
            result_month = "01";
        } else if (text_month.equals(context.getString(R.string.february))) {
            result_month = "02";
        } else if (text_month.equals(context.getString(R.string.march))) {
            result_month = "03";
        } else if (text_month.equals(context.getString(R.string.april))) {
            result_month = "04";
        } else if (text_month.equals(context.getString(R.string.may))) {
            result_month = "05";
        }  else if (text_month.equals(context.getString(R.string.june))) {
            result_month = "06";
        }  else if (text_month.equals(context.getString(R.string.july))) {
            result_month = "07";
        }  else if (text_month.equals(context.getString(R.string.august))) {
            result_month = "08";
        }  else if (text_month.equals(context.getString(R.string.september))) {
            result_month = "09";
        }  else if (text_month.equals(context.getString(R.string.october))) {
            result_month = "10";
        }  else if (text_month.equals(context.getString(R.string.november))) {
            result_month = "11";
        }  else if (text_month.equals(context.getString(R.string.december))) {
            result_month = "12";
        }


        return result_month;
    }

    //ФУНКЦИЯ ВОЗВРАЩАЕТ СТРОКУ, СОД. ДАТУ И ВРЕМЯ ИЗ СТРОКИ ДАТЫ-ВРЕМЕНИ В ФОРМАТЕ ГГГГММДД, РАЗДЕЛИТЕЛЬ, ЧЧММСС (БЕЗ УКАЗАНИЯ СЕКУНД!!!), ИЗВЛЕКАЯ ИЗ НЕЕ ДАТУ В ТЕКСТОВОМ ВИДЕ, А ГРАФУ ЧАС-МИНУТА ПЕРЕПИСЫВАЯ БЕЗ КОНВЕРТАЦИИ
    static public String ConvertFromDateTimeStampToTextDateTimeWithoutSeconds(String date_time_stamp, Context context)
    {
        String result_date_time = "";

        String day = "";
        String month = "";
        String year = "";

        // Fixed positions: characters 0-3 are the year, 4-5 the month and 6-7 the day. Character 8
        // is a separator and is skipped. Characters 9-10 are the hour and 11-12 the minute.
        // Anything after that, including seconds, is ignored. A string shorter than 13 characters
        // throws StringIndexOutOfBoundsException.
        year = date_time_stamp.substring(0,4);
        month = date_time_stamp.substring(4,6);
        day = date_time_stamp.substring(6,8);

        //переводим число месяца в его текстовое обозначение
        switch (month) {
            // The month here is always two characters, so only the zero-padded cases and
            // "10".."12" can match.
            case "1":
                month=context.getString(R.string.january_padezh_2_all_lowercase);
                break;
            case "01":
                month=context.getString(R.string.january_padezh_2_all_lowercase);
                break;
            case "2":
                month=context.getString(R.string.february_padezh_2_all_lowercase);
                break;
            case "02":
                month=context.getString(R.string.february_padezh_2_all_lowercase);
                break;
            case "3":
                month=context.getString(R.string.march_padezh_2_all_lowercase);
                break;
            case "03":
                month=context.getString(R.string.march_padezh_2_all_lowercase);
                break;
            case "4":
                month=context.getString(R.string.april_padezh_2_all_lowercase);
                break;
            case "04":
                month=context.getString(R.string.april_padezh_2_all_lowercase);
                break;
            case "5":
                month=context.getString(R.string.may_padezh_2_all_lowercase);
                break;
            case "05":
                month=context.getString(R.string.may_padezh_2_all_lowercase);
                break;
            case "6":
                month=context.getString(R.string.june_padezh_2_all_lowercase);
                break;
            case "06":
                month=context.getString(R.string.june_padezh_2_all_lowercase);
                break;
            case "7":
                month=context.getString(R.string.july_padezh_2_all_lowercase);
                break;
            case "07":
                month=context.getString(R.string.july_padezh_2_all_lowercase);
                break;
            case "8":
                month=context.getString(R.string.august_padezh_2_all_lowercase);
                break;
            case "08":
                month=context.getString(R.string.august_padezh_2_all_lowercase);
                break;
            case "9":
                month=context.getString(R.string.september_padezh_2_all_lowercase);
                break;
            case "09":
                month=context.getString(R.string.september_padezh_2_all_lowercase);
                break;
            case "10":
                month=context.getString(R.string.october_padezh_2_all_lowercase);
                break;
            case "11":
                month=context.getString(R.string.november_padezh_2_all_lowercase);
                break;
            case "12":
                month=context.getString(R.string.december_padezh_2_all_lowercase);
                break;
        }

        //ищем час и минут
        String hour = "";
        String minute = "";

        hour = date_time_stamp.substring(9,11);
        minute = date_time_stamp.substring(11,13);


        // Three spaces separate the date part from the time part.
        result_date_time = day + " " + month + " " + year + " " + context.getString(R.string.year_short) + "   " + hour + ":" + minute;

        return result_date_time;
    }

    //ВОЗВРАЩАЕТ УНИКАЛЬНУЮ СТАМПУ ДАТЫ (ИМЯ ПАПКИ, ЕЩЁ НЕ СУЩЕСТВУЮЩЕЙ В base_path)
    static public String CreateUniqueDateStamp(Calendar calendar, String base_path) {
        // Builds YYYY_MM_DD in the calendar's own time zone. Month and day are zero-padded; the
        // year is not.
        String result_data_time_stamp = "";

        //ищем год
        int _year_int = calendar.get(Calendar.YEAR);
        String _year_string = String.valueOf(_year_int);


        //ищем месяц
        int _month_int = calendar.get(Calendar.MONTH) + 1;
        String _month_string = String.valueOf(_month_int);
        if (_month_string.length() == 1) {
            _month_string = "0" + _month_string;
        }


        //ищем день
        int _day_int = calendar.get(Calendar.DAY_OF_MONTH);
        String _day_string = String.valueOf(_day_int);
        if (_day_string.length() == 1) {
            _day_string = "0" + _day_string;
        }


        //формируем stamp
        result_data_time_stamp = _year_string + "_" + _month_string + "_" + _day_string;


        // If that folder exists, the method tries "stamp (1)", "stamp (2)" and so on, and returns
        // the first name with no folder; numbering restarts at 1 on every call. The folder is not
        // created here, so two calls made before one of them creates it return the same name.
        if (IOfunctions.FolderExists(IOfunctions.PathCombine(base_path, result_data_time_stamp)) == true) {

            String new_stamp = result_data_time_stamp;
            int i = 1;

            //добавляем номер в скобках, пока не найдём свободное имя
            while (IOfunctions.FolderExists(IOfunctions.PathCombine(base_path, new_stamp)) == true) {
                new_stamp = result_data_time_stamp + " (" + String.valueOf(i) + ")";

                i++;
            }

            result_data_time_stamp = new_stamp;

        }


        return result_data_time_stamp;
    }

    //ВОЗВРАЩАЕТ УНИКАЛЬНУЮ СТАМПУ ДАТЫ-ВРЕМЕНИ (ИМЯ ПАПКИ, ЕЩЁ НЕ СУЩЕСТВУЮЩЕЙ В base_path)
    static public String CreateUniqueDateTimeStamp(Calendar calendar, String base_path) {
        // The layout is YYYY_MM_DD_HHMMSS, with underscores between the date parts and before the
        // time but none inside the time. A time of 9:05:07 ends the stamp with _090507.
        String result_data_time_stamp = "";

        //ищем год
        int _year_int = calendar.get(Calendar.YEAR);
        String _year_string = String.valueOf(_year_int);


        //ищем месяц
        int _month_int = calendar.get(Calendar.MONTH) + 1;
        String _month_string = String.valueOf(_month_int);
        if (_month_string.length() == 1) {
            _month_string = "0" + _month_string;
        }


        //ищем день
        int _day_int = calendar.get(Calendar.DAY_OF_MONTH);
        String _day_string = String.valueOf(_day_int);
        if (_day_string.length() == 1) {
            _day_string = "0" + _day_string;
        }


        //ищем час
        int _hour_int = calendar.get(Calendar.HOUR_OF_DAY);
        String _hour_string = String.valueOf(_hour_int);
        if (_hour_string.length() == 1) {
            _hour_string = "0" + _hour_string;
        }


        //ищем минут
        int _minut_int = calendar.get(Calendar.MINUTE);
        String _minut_string = String.valueOf(_minut_int);
        if (_minut_string.length() == 1) {
            _minut_string = "0" + _minut_string;
        }


        //ищем секунду
        int _second_int = calendar.get(Calendar.SECOND);
        String _second_string = String.valueOf(_second_int);
        if (_second_string.length() == 1) {
            _second_string = "0" + _second_string;
        }

        //формируем stamp
        result_data_time_stamp = _year_string + "_" + _month_string + "_" + _day_string + "_" + _hour_string + _minut_string + _second_string;


        // A taken name is numbered in brackets in the same way as in CreateUniqueDateStamp.
        if (IOfunctions.FolderExists(IOfunctions.PathCombine(base_path, result_data_time_stamp)) == true) {

            String new_stamp = result_data_time_stamp;
            int i = 1;

            //добавляем номер в скобках, пока не найдём свободное имя
            while (IOfunctions.FolderExists(IOfunctions.PathCombine(base_path, new_stamp)) == true) {
                new_stamp = result_data_time_stamp + " (" + String.valueOf(i) + ")";

                i++;
            }

            result_data_time_stamp = new_stamp;

        }


        return result_data_time_stamp;
    }

    //ФУНКЦИЯ-КОНВЕРТЕР. ОНА ВОЗВРАЩАЕТ СТРОКУ, СОД. ДАТУ В ФОРМАТЕ ДД.ММ.ГГГГ
    static public String DateInFormatDDdotMMdotYYYY(long longDate) {
        // Produces zero-padded DD.MM.YYYY in the device's default zone; day 5 of month 3 starts
        // "05.03.".
        String result_date_line = "";

        String day = "";
        String month = "";
        String year = "";

        Calendar gc = Calendar.getInstance();
        gc.setTimeInMillis(longDate);
        //получаем число дня
        day = String.valueOf(gc.get(GregorianCalendar.DAY_OF_MONTH));

        //получаем число месяца
        month = String.valueOf(gc.get(GregorianCalendar.MONTH) + 1);

        //получаем год
        year = String.valueOf(gc.get(GregorianCalendar.YEAR));



        //добавляем к дням 0 в начале, если число меньше 10
        if (day.length() == 1) {
            day = "0" + day;
        }

        //добавляем к месяцам 0 в начале, если число меньше 10
        if (month.length() == 1) {
            month = "0" + month;
        }


        //формируем строку с датой
        result_date_line = day + "." + month + "." + year;

        return result_date_line;
    }

    //ФУНКЦИЯ-КОНВЕРТЕР. ОНА ВОЗВРАЩАЕТ СТРОКУ, СОД. ДАТУ И ВРЕМЯ В ФОРМАТЕ ДД.ММ.ГГГГ  ЧЧ:ММ
    static public String DateTimeInFormatDDdotMMdotYYYYspaceHHdotMM(long longDateTime) {
        // Two spaces separate the date and the time, and hours run from 00 to 23.
        String result_date_line = "";

        String day = "";
        String month = "";
        String year = "";

        String hour = "";
        String minute = "";

        Calendar gc = Calendar.getInstance();
        gc.setTimeInMillis(longDateTime);
        //получаем число дня
        day = String.valueOf(gc.get(GregorianCalendar.DAY_OF_MONTH));

        //получаем число месяца
        month = String.valueOf(gc.get(GregorianCalendar.MONTH) + 1);

        //получаем год
        year = String.valueOf(gc.get(GregorianCalendar.YEAR));

        //получаем час и минуты
        hour = String.valueOf(gc.get(GregorianCalendar.HOUR_OF_DAY));
        minute = String.valueOf(gc.get(GregorianCalendar.MINUTE));

        //добавляем к дням 0 в начале, если число меньше 10
        if (day.length() == 1) {
            day = "0" + day;
        }

        //добавляем к месяцам 0 в начале, если число меньше 10
        if (month.length() == 1) {
            month = "0" + month;
        }

        //добавляем к часам 0 в начале, если число меньше 10
        if (hour.length() == 1) {
            hour = "0" + hour;
        }

        //добавляем к минутам 0 в начале, если число меньше 10
        if (minute.length() == 1) {
            minute = "0" + minute;
        }


        //формируем строку с датой
        result_date_line = day + "." + month + "." + year + "  " + hour + ":" + minute;

        return result_date_line;
    }

    //ФУНКЦИЯ-КОНВЕРТЕР. ОНА ВОЗВРАЩАЕТ СТРОКУ, СОД. ДАТУ И ВРЕМЯ В ФОРМАТЕ ДД.ММ.ГГГГ в ЧЧ:ММ
    static public String DateTimeInFormatDDdotMMdotYYYYspaceINspaceHHdotMM(long longDateTime) {
        // Date and time are joined by " в ". This literal is not taken from resources, so it
        // appears whatever the locale.
        String result_date_line = "";

        String day = "";
        String month = "";
        String year = "";

        String hour = "";
        String minute = "";

        Calendar gc = Calendar.getInstance();
        gc.setTimeInMillis(longDateTime);
        //получаем число дня
        day = String.valueOf(gc.get(GregorianCalendar.DAY_OF_MONTH));

        //получаем число месяца
        month = String.valueOf(gc.get(GregorianCalendar.MONTH) + 1);

        //получаем год
        year = String.valueOf(gc.get(GregorianCalendar.YEAR));

        //получаем час и минуты
        hour = String.valueOf(gc.get(GregorianCalendar.HOUR_OF_DAY));
        minute = String.valueOf(gc.get(GregorianCalendar.MINUTE));

        //добавляем к дням 0 в начале, если число меньше 10
        if (day.length() == 1) {
            day = "0" + day;
        }

        //добавляем к месяцам 0 в начале, если число меньше 10
        if (month.length() == 1) {
            month = "0" + month;
        }

        //добавляем к часам 0 в начале, если число меньше 10
        if (hour.length() == 1) {
            hour = "0" + hour;
        }

        //добавляем к минутам 0 в начале, если число меньше 10
        if (minute.length() == 1) {
            minute = "0" + minute;
        }


        //формируем строку с датой
        result_date_line = day + "." + month + "." + year + " " + "в" + " " + hour + ":" + minute;

        return result_date_line;
    }

    //ВОЗВРАЩАЕТ ДАТУ И ВРЕМЯ В КРАТКОМ ТЕКСТОВОМ ВИДЕ
    public static String DateTimeInShortFormat(long DateTime, Context context) {
        // "dd MMMM yyyy   HH:mm" spells the month name in the first configured locale and puts
        // three spaces before the time.
        String ret;
        Date date = new Date(DateTime);

        // Configuration.getLocales exists from API 24 (N). Older versions read the single locale
        // field instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            SimpleDateFormat sdf = new SimpleDateFormat("dd MMMM yyyy   HH:mm", context.getResources().getConfiguration().getLocales().get(0));
            ret = sdf.format(date);
        } else {
            SimpleDateFormat sdf = new SimpleDateFormat("dd MMMM yyyy   HH:mm", context.getResources().getConfiguration().locale);
            ret = sdf.format(date);
        }

        return ret;
    }

    //ВОЗВРАЩАЕТ ДАТУ В КРАТКОМ ТЕКСТОВОМ ВИДЕ (ВМЕСТЕ С ГОДОМ И БЕЗ ПОСЛЕДУЮЩЕГО "ГОДА" В СТРОКЕ ВЫВОДА)
    public static String DateInShortTextFormatInOneString(long DateTime, Context context) {
        // Same pattern as DateTimeInShortFormat without the time, and no year_short is appended.
        String ret;
        Date date = new Date(DateTime);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            SimpleDateFormat sdf = new SimpleDateFormat("dd MMMM yyyy", context.getResources().getConfiguration().getLocales().get(0));
            ret = sdf.format(date);
        } else {
            SimpleDateFormat sdf = new SimpleDateFormat("dd MMMM yyyy", context.getResources().getConfiguration().locale);
            ret = sdf.format(date);
        }

        return ret;
    }

    //выводит дату и время для прогноза погоды, используя два строковых блока формата
    //принимает время и смещение часового пояса в часах (напр., для Москвы 3); смещение часового пояса устройства при этом вычитается
    public static String DateTimeInFormatForWeatherForecastInTwoStrings(long DateTime, int TimeShiftHours, Context context) {
        String ret;

        // Shifts the value so that formatting in the device zone shows the wall time of a zone
        // TimeShiftHours east of UTC: the target offset is added and the device's offset at that
        // time is taken away. With TimeShiftHours 3 on a device at UTC+5, the value moves by
        // 10800000 - 18000000 = -7200000 ms, which is two hours back. On a device already at UTC+3
        // it is unchanged. getOffset includes daylight saving, which the formatting below adds
        // back. The hour product is int arithmetic before it is added to the long.
        long DateTimeAfterTimeShift = DateTime + (TimeShiftHours * 60 * 60 * 1000 - TimeZone.getDefault().getOffset(DateTime));

        Date date = new Date(DateTimeAfterTimeShift);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Shows the short weekday, day and month, then the time on a second line; the year is
            // not shown.
            SimpleDateFormat sdf = new SimpleDateFormat("E, dd.MM\nHH:mm", context.getResources().getConfiguration().getLocales().get(0));
            ret = sdf.format(date);
        } else {
            SimpleDateFormat sdf = new SimpleDateFormat("E, dd.MM\nHH:mm", context.getResources().getConfiguration().locale);
            ret = sdf.format(date);
        }

        return ret;
    }

    //ВОЗВРАЩАЕТ ДАТУ И ВРЕМЯ В ДЛИННОМ ТЕКСТОВОМ ВИДЕ В ДВА СТРОКОВЫХ БЛОКА (принимает смещение часового пояса в часах)
    public static String DateTimeInLongFormatInTwoStrings(long DateTime, int TimeShiftHours, Context context) {
        String ret;

        // The calendar uses a zone whose raw offset is TimeShiftHours hours of 3600000 ms each.
        // It starts from UTC, which has no daylight saving to add to that offset.
        TimeZone timeZone = TimeZone.getTimeZone("UTC");
        timeZone.setRawOffset(3600000 * TimeShiftHours);
        Calendar gc = Calendar.getInstance(timeZone);
        gc.setTimeInMillis(DateTime);
        String day = String.valueOf(gc.get(Calendar.DAY_OF_MONTH));
        if (day.length() == 1) {
            day = "0" + day;
        }

        String month = String.valueOf(gc.get(Calendar.MONTH) + 1);
        if (month.length() == 1) {
            month = "0" + month;
        }

        // The month was zero-padded above, so only two-character labels are needed.
        switch (month) {
            case "01":
                month=context.getString(R.string.january_padezh_2_all_lowercase);
                break;
            case "02":
                month=context.getString(R.string.february_padezh_2_all_lowercase);
                break;
            case "03":
                month=context.getString(R.string.march_padezh_2_all_lowercase);
                break;
            case "04":
                month=context.getString(R.string.april_padezh_2_all_lowercase);
                break;
            case "05":
                month=context.getString(R.string.may_padezh_2_all_lowercase);
                break;
            case "06":
                month=context.getString(R.string.june_padezh_2_all_lowercase);
                break;
            case "07":
                month=context.getString(R.string.july_padezh_2_all_lowercase);
                break;
            case "08":
                month=context.getString(R.string.august_padezh_2_all_lowercase);
                break;
            case "09":
                month=context.getString(R.string.september_padezh_2_all_lowercase);
                break;
            case "10":
                month=context.getString(R.string.october_padezh_2_all_lowercase);
                break;
            case "11":
                month=context.getString(R.string.november_padezh_2_all_lowercase);
                break;
            case "12":
                month=context.getString(R.string.december_padezh_2_all_lowercase);
                break;
        }

        String year = String.valueOf(gc.get(Calendar.YEAR));

        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday). Padding it to "01".."07" makes it
        // match the case labels below.
        String DayOfWeek = String.valueOf(gc.get(Calendar.DAY_OF_WEEK));
        if (DayOfWeek.length() == 1) {
            DayOfWeek = "0" + DayOfWeek;
        }

        switch (DayOfWeek) {
            case "01":
                DayOfWeek=context.getString(R.string.sunday);
                break;
            case "02":
                DayOfWeek=context.getString(R.string.monday);
                break;
            case "03":
                DayOfWeek=context.getString(R.string.tuesday);
                break;
            case "04":
                DayOfWeek=context.getString(R.string.wednesday);
                break;
            case "05":
                DayOfWeek=context.getString(R.string.thursday);
                break;
            case "06":
                DayOfWeek=context.getString(R.string.friday);
                break;
            case "07":
                DayOfWeek=context.getString(R.string.saturday);
                break;
        }

        String hour = String.valueOf(gc.get(Calendar.HOUR_OF_DAY));
        if (hour.length() == 1) {
            hour = "0" + hour;
        }

        String minute = String.valueOf(gc.get(Calendar.MINUTE));
        if (minute.length() == 1) {
            minute = "0" + minute;
        }

        // The first line holds the weekday, day and month name. The second holds the year,
        // year_short, three spaces and HH:mm.
        ret = DayOfWeek + " " + day + " " + month + "\n" + year + " " + context.getString(R.string.year_short) + "   " + hour + ":" + minute;

        return ret;
    }

    //ПЕРЕВОДИТ ДЛИТЕЛЬНОСТЬ ИЗ СЕКУНД В ФОРМАТ М:СС
    public static String ConvertFromDurationInSecondsToDurationInMMSS(String string_with_duration_in_seconds) {
        // Input that TextFunctions.TryParseFromStringToInt rejects returns an empty string.
        String output_string_with_duration_in_mmss = "";

        if (TextFunctions.TryParseFromStringToInt(string_with_duration_in_seconds)==false)
        {
            return output_string_with_duration_in_mmss;
        }

        int int_with_duration_in_seconds = Integer.valueOf(string_with_duration_in_seconds);

        // Minutes are not padded and not capped at 59: 45 gives "0:45", 125 gives "2:05" and 3700
        // gives "61:40".
        if (int_with_duration_in_seconds < 60) {
            String string_with_duration_in_seconds_local = String.valueOf(int_with_duration_in_seconds);
            if (string_with_duration_in_seconds_local.length() == 1) {
                string_with_duration_in_seconds_local = "0" + string_with_duration_in_seconds_local;
            }

            output_string_with_duration_in_mmss = "0:" + string_with_duration_in_seconds_local;
        } else {
            int minutes = 0;

            // Repeated subtraction leaves the seconds in 0..59 and the whole minutes in minutes.
            while (int_with_duration_in_seconds >= 60) {
                minutes = minutes + 1;
                int_with_duration_in_seconds = int_with_duration_in_seconds - 60;
            }

            String string_with_duration_in_seconds_local = String.valueOf(int_with_duration_in_seconds);
            if (string_with_duration_in_seconds_local.length() == 1) {
                string_with_duration_in_seconds_local = "0" + string_with_duration_in_seconds_local;
            }

            output_string_with_duration_in_mmss = String.valueOf(minutes) + ":" + string_with_duration_in_seconds_local;
        }

        return output_string_with_duration_in_mmss;
    }

    //ЭТА ФУНКЦИЯ ПРОВОДИТ ПРИБЛИЗИТЕЛЬНОЕ ВЫЧИСЛЕНИЕ СДВИГА ЧАСОВЫХ ПОЯСОВ ОТНОСИТЕЛЬНО ЧАСОВОГО ПОЯСА ГРИНВИЧА В ЧАСАХ ПО ГЕОГРАФИЧЕСКОЙ ДОЛГОТЕ
    public static int ApproximateCalculationOfTimezoneOffsetInHoursByGeographicLongitude(String string_with_longitude)
    {
        // Text that is not a number throws NumberFormatException.
        double double_with_longitude = Double.valueOf(string_with_longitude);

        // Each hour of offset covers 15 degrees centred on a multiple of 15, so -7.5..7.5 maps to
        // 0. Otherwise the result is floor((lon + 7.5) / 15). For 37.6 that is floor(3.01) = 3,
        // and for -74 it is floor(-4.43) = -5. Exactly 7.5 gives 1, and the range runs from -12 at
        // -180 to 12 at 180.
        if ((double_with_longitude > -7.5) && (double_with_longitude < 7.5)) return 0;
        return (int)Math.floor((double_with_longitude + 7.5)/15);
    }
}
