package maksim.kolosov.fishersnotepad;

/**
 * No method here writes into an argument array, so callers must assign the returned value. Passing
 * a null array throws NullPointerException when its length is read.
 */
public class MassivesFunctions {

    public static String[] UniteMassives( //*// - Функция объединения двух строковых массивов
            String[] FirstMassiv,   //*// - Первый массив для объединения
            String[] SecondMassiv   //*// - Второй массив для объединения
    ) {
        //*--- Определения и инициализации переменных функции
        String[] UnitedMassiv = new String[0]; //*// - Переменная для хранения возвращаемого значения функции.
        //*-------------------------------------------------
        int n1 = FirstMassiv.length;    //*// - Количество элементов в первом массиве
        int n2 = SecondMassiv.length;   //*// - Количество элементов во втором массиве
        //*---------- Блок If -----------------
        if ((n1 > 0) && (n2 == 0)) { UnitedMassiv = FirstMassiv; }
        else {
            if ((n1 == 0) && (n2 > 0)) { UnitedMassiv = SecondMassiv; }
            else {
                if ((n1 > 0) && (n2 > 0)) {
                    //*--- Инициализация массива UnitedMassiv
                    UnitedMassiv = new String[n1 + n2];
                    //*--- Заносим значения из первого массива
                    for (int i = 0; i < n1; i++) { UnitedMassiv[i] = FirstMassiv[i]; }
                    //*--- Заносим значения из второго массива
                    for (int i = 0; i < n2; i++) { UnitedMassiv[n1 + i] = SecondMassiv[i]; }
                } //*---------- End Of If 3 ----------------
            } //*-------------- End Of If 2 -------------
        } //*----------- End Of If 1 -----------
        //*-------------------------------------------
        //*--- Возвращаем результат работы функции
        return UnitedMassiv;
    }


    /**
     * This always returns a new array one element longer. The original is not changed, and
     * MasItem, even if null, goes to index N.
     */
    public static String[] AddItemToEndOfMassiv( //*// - Функция добавления элемента (String) в конец массива (String)
            String[] OriginalMas, //*// - Первоначальный массив
            String MasItem        //*// - Элемент для добавления в конец массива
    ) {
        //*------ Блок определения и инициализации переменных функции
        int N = OriginalMas.length;             //*// - Будет хранится количество элементов массива
        String[] ReturnMassiv = new String[N + 1]; //*// - Переменная хранения возвращаемого значения функции
        //*--- Заносим элементы первоначального массива в массив ReturnMassiv
        if (N > 0) {
            for (int i = 0; i < N; i++) { ReturnMassiv[i] = OriginalMas[i]; }
        }
        //*--- Заносим элемент MasItem в конец массива ReturnMassiv
        ReturnMassiv[N] = MasItem;
        //*--------- Возвращаем результат работы функции
        return ReturnMassiv;
    }


    /**
     * This always returns a new array one element longer and leaves the original unchanged: {1,2}
     * with 3 gives {1,2,3}.
     */
    public static int[] AddItemToEndOfIntMassiv( //*// - Функция добавления элемента (int) в конец массива (int)
            int[] OriginalMas, //*// - Первоначальный массив
            int MasItem        //*// - Элемент для добавления в конец массива
    ) {
        //*------ Блок определения и инициализации переменных функции
        int N = OriginalMas.length;      //*// - Будет хранится количество элементов массива
        int[] ReturnMassiv = new int[N + 1]; //*// - Переменная хранения возвращаемого значения функции
        //*--- Заносим элементы первоначального массива в массив ReturnMassiv
        if (N > 0) {
            for (int i = 0; i < N; i++) { ReturnMassiv[i] = OriginalMas[i]; }
        }
        //*--- Заносим элемент MasItem в конец массива ReturnMassiv
        ReturnMassiv[N] = MasItem;
        //*--------- Возвращаем результат работы функции
        return ReturnMassiv;
    }
    //*-----------------------------------------------------------------------------------


 public static String[] AddItemsToEndOfMassiv( //*//- Функция присоединения одного строкового массива в конец другого
        String[] FirstMassiv,  //*// - Массив к которому присоединяют
        String[] AddMassiv     //*// - Массив который присоединяют
) {
    //*----- Определения и иинициализация переменных функции -----
    String[] ReturnMassiv = new String[0]; //*// - Массив который вернет функция
    // Whenever the total length is positive, a newly built array is returned, so the result never
    // shares storage with either argument: {a,b} plus {c} gives {a,b,c}.
    int n1 = FirstMassiv.length; //*// - Размер первого массива
    int n2 = AddMassiv.length;   //*// - Размер второго массива
    int n3 = n1 + n2; //*// - Возможный размер массива ReturnMassiv
    //*--------- Обрабатываем массивы на пустоту
    if (n3 > 0) {
        ReturnMassiv = new String[n3];
        //*--- Заносим данные из первого массива
        if (n1 > 0) { for (int i = 0; i < n1; i++) { ReturnMassiv[i] = FirstMassiv[i]; } }
        //*--- Заносим данные из второго массива
        if (n2 > 0) { for (int i = n1; i < (n3); i++) { ReturnMassiv[i] = AddMassiv[i - n1]; } }
    }
    //*--------------------------
    //*--------- Возвращаем результат работы функции
    return ReturnMassiv;
}
//*-------------------------------------------------------


public static String[] AddItemsToStringMassiv( //*//- Функция вставки одного строкового массива в другой после заданной позиции
        String[] FirstMassiv,  //*// - Массив к которому присоединяют
        String[] AddMassiv,     //*// - Массив который присоединяют
        int AfterItem //*// - Позиция в массиве FirstMassiv после которой присоединить второй массив
) {
    //*----- Определения и иинициализация переменных функции -----
    String[] ReturnMassiv = new String[0]; //*// - Массив который вернет функция
    int n1 = FirstMassiv.length; //*// - Размер первого массива
    int n2 = AddMassiv.length;   //*// - Размер второго массива
    // When only one of the two arrays has elements, that array object itself is returned rather
    // than a copy, so later writes into the result also change the caller's array. When both are
    // empty, a new empty array is returned.
    if ((n1 > 0) && (n2 == 0)) { ReturnMassiv = FirstMassiv; }
    else {
        if ((n1 == 0) && (n2 > 0)) { ReturnMassiv = AddMassiv; }
        else {
            if ((n1 > 0) && (n2 > 0)) {
                // AfterItem is clamped to the range -1 to n1-1, so any smaller value inserts in
                // front of everything and any larger value appends after the last item.
                if (AfterItem < -1) { AfterItem = -1; }
                if (AfterItem > (n1 - 1)) { AfterItem = n1 - 1; }
                if (AfterItem == -1) {
                    // Position -1 means insert in front, so the arguments are swapped to put
                    // AddMassiv first.
                    ReturnMassiv = AddItemsToEndOfMassiv(AddMassiv, FirstMassiv);
                } else {
                    if (AfterItem == (n1 - 1)) {
                        ReturnMassiv = AddItemsToEndOfMassiv(FirstMassiv, AddMassiv);
                    } else {
                        // Example: FirstMassiv {a,b,c,d}, AddMassiv {x,y} and AfterItem 1 give a
                        // head {a,b} of length 2 and a tail {c,d} of length 4-1-1=2, joined as
                        // {a,b,x,y,c,d}.
                        String[] TempMassiv1 = new String[AfterItem + 1];
                        for (int i = 0; i < (AfterItem + 1); i++) { TempMassiv1[i] = FirstMassiv[i]; }
                        String[] TempMassiv2 = new String[n1 - AfterItem - 1];
                        for (int i = 0; i < (n1 - AfterItem - 1); i++) { TempMassiv2[i] = FirstMassiv[i + (AfterItem + 1)]; }
                        TempMassiv1 = AddItemsToEndOfMassiv(TempMassiv1, AddMassiv);
                        TempMassiv1 = AddItemsToEndOfMassiv(TempMassiv1, TempMassiv2);
                        ReturnMassiv = TempMassiv1;
                    }
                } //*----- Конец обработки позиции вставки ----
            } //*-  Конец обработки массивов на длину
        } //*- Конец обработки массивов
    } //*- Конец обработки массивов
    //*--------------------------
    //*--------- Возвращаем результат работы функции
    return ReturnMassiv;
}
//*-------------------------------------------------------

    public static boolean ItemExistsInMassiv( //*// - Функция проверки наличия строки в строковом массиве
            String SearchString, //*// - Искомая сторока
            String[] Massiv      //*// - Массив в котором осуществляется поиск SearchString
    ) {
        //*--- Блок определения и инициализации переменных функции
        boolean ReturnValue = false; //*// - Возвращаемое значение функции.
        // SearchString must not be null when the array has elements, because equals is called on
        // it. Null elements in the array simply do not match.
        int n = Massiv.length;       //*// - Количество элементов в массиве
        //*--- Поиск искомого значения в массиве
        if (n > 0) {
            for (int i = 0; i < n; i++) {
                if (SearchString.equals(Massiv[i])) { ReturnValue = true; break; }
            }
        }
        //*--- Возврат значения функции
        return ReturnValue;
    }


    /**
     * A search that finds nothing also returns 0, so the result alone cannot tell a match at the
     * first position from no match; check ItemExistsInMassiv when that matters.
     */
    public static int ItemPositionInMassiv( //*//- Функция возвращает номер позиции первого вхождения SearchString в массиве (0, если не найдено)
            String SearchString, //*// - Искомое значение
            String[] Massiv      //*// - Массив в котором осуществляют поиск
    ) {
        //*----- Определение и инициализация переменных функции
        int ReturnValue = 0; //*// - Возвращаемое значение функции
        // SearchString must not be null when the array has elements, because equals is called on
        // it. Null elements in the array do not match.
        int n = Massiv.length; //*// - Количество элементов в массиве
        //*------------------------------
        //*------ Поиск искомого значения в массиве
        if (n > 0) {
            for (int i = 0; i < n; i++) {
                if (SearchString.equals(Massiv[i])) { ReturnValue = i; break; }
            } //*--- Конец блока For ---------------
        } //*--- Конец блока If --------------------
        //*------------------------------
        //*--- Возвращаем занчение функции
        return ReturnValue;
    }
    //*-------------------------------------------------------------------


    public static String[] DeleteItemFromMassiv(
            int ItemPosition,      //*// - Номер позиции удаляемого значения
            String[] OriginalMas   //*// - Первоначальный массив
    ) {
        //*------ Блок определения и инициализации переменных функции
        int N = OriginalMas.length;            //*// - Будет хранится количество элементов в таблице OriginalMas
        // When N is at least 2, ItemPosition must lie from 0 to N-1. A negative value or one at or
        // beyond N indexes outside the arrays and throws ArrayIndexOutOfBoundsException. With
        // fewer than two elements any position yields an empty array.
        String[] ReturnMassiv = new String[0]; //*// - Переменная хранения возвращаемого значения функции
        Boolean Flag = false;                  //*// - Не используется
        //*------- Если в массиве меньше двух элементов, возвращаем пустой массив
        if (N > 1) {
            //*--- Заносим элементы первоначального массива в массив ReturnMassiv
            ReturnMassiv = new String[N - 1];   //*--- Зададим размерность ReturnMassiv для использования индексов
            if (ItemPosition > 0) {            //*--- Если удаляемый элемент не первый
                for (int i = 0; i < ItemPosition; i++) { ReturnMassiv[i] = OriginalMas[i]; }
            }
            //*------ Если удаляемый элемент не последний
            if (ItemPosition < (N - 1)) {
                // Elements after the removed one shift left by one: removing position 1 from
                // {a,b,c} copies c from index 2 into index 1, giving {a,c}.
                for (int i = ItemPosition; i < (N - 1); i++) { ReturnMassiv[i] = OriginalMas[i + 1]; }
            }
        }
        //*--------- Возвращаем результат работы функции
        return ReturnMassiv;
    }


      /**
       * Same index rule as the String version: the position must lie from 0 to N-1, and arrays
       * shorter than two elements come back empty. {1,2,3} without position 0 gives {2,3}.
       */
      public static int[] DeleteItemFromMassivInt(
            int ItemPosition,          //*// - Номер позиции удаляемого значения
            int[] OriginalMas   //*// - Первоначальный массив
    ) {
        //*------ Блок определения и инициализации переменных функции
        int N = OriginalMas.length;     //*// - Будет хранится количество элементов
        int[] ReturnMassiv = new int[0]; //*// - Переменная хранения возвращаемого значения функции
        Boolean Flag = false;           //*// - Не используется
        //*------- Если в массиве меньше двух элементов, возвращаем пустой массив
        if (N > 1) {
            //*--- Заносим элементы первоначального массива в массив ReturnMassiv
            ReturnMassiv = new int[N - 1];
            if (ItemPosition > 0) { for (int i = 0; i < ItemPosition; i++) {ReturnMassiv[i] = OriginalMas[i];} }
            //*--------------------------------
            //*------ Если удаляемый элемент не последний
            if (ItemPosition < (N - 1)) { for (int i = ItemPosition; i < (N - 1); i++) { ReturnMassiv[i] = OriginalMas[i + 1];} }
            //*-------------------------------
        } //*--------- Конец If
        //*--------- Возвращаем результат работы функции
        return ReturnMassiv;
    }
//*--------------------------------------------------------------------------------------------------


    public static float[] DeleteItemFromMassivFloat(
            int ItemPosition,          //*// - Номер позиции удаляемого значения
            float[] OriginalMas   //*// - Первоначальный массив
    ) {
        //*------ Блок определения и инициализации переменных функции
        int N = OriginalMas.length;     //*// - Будет хранится количество элементов
        // Same index rule as the String version: the position must lie from 0 to N-1, and arrays
        // shorter than two elements come back empty.
        float[] ReturnMassiv = new float[0]; //*// - Переменная хранения возвращаемого значения функции
        Boolean Flag = false;           //*// - Не используется
        //*------- Если в массиве меньше двух элементов, возвращаем пустой массив
        if (N > 1) {
            //*--- Заносим элементы первоначального массива в массив ReturnMassiv
            ReturnMassiv = new float[N - 1];
            if (ItemPosition > 0) { for (int i = 0; i < ItemPosition; i++) {ReturnMassiv[i] = OriginalMas[i];} }
            //*--------------------------------
            //*------ Если удаляемый элемент не последний
            if (ItemPosition < (N - 1)) { for (int i = ItemPosition; i < (N - 1); i++) { ReturnMassiv[i] = OriginalMas[i + 1];} }
            //*-------------------------------
        } //*--------- Конец If
        //*--------- Возвращаем результат работы функции
        return ReturnMassiv;
    }
//*--------------------------------------------------------------------------------------------------



public static String ConvertStringMassivToString( //*// - Функция склеивания значений строкового массива в одну строку через перевод строки
        String[] Massiv //*// - Массив строк для склеивания
) {
    //*----- Определение и инициализация переменных функции
    String ReturnValue = ""; //*// - Возвращаемое значение функции
    // Elements are joined with "\n" between them and none after the last, so {a,b} gives "a\nb". A
    // null element appears as the text "null" through string concatenation.
    int n = Massiv.length; //*// - Количество элементов в массиве
    //*-------------------------------
    //*-------- Если в массиве есть значения
    if (n > 0) {
        for (int i = 0; i < n; i++) {
            if (i == 0) { ReturnValue += Massiv[i]; }
            else { ReturnValue += "\n" + Massiv[i]; }
        }  //*---- Конец блока For ---------------
    }  //*---- Конец блока If --------------------
    //*-------------------------------
    //*--- Возвращаем занчение функции
    return ReturnValue;

}
//*-------------------------------------------------------------------

  public static String ConvertStringMassivToOneLineString( //*// - Функция склеивания значений строкового массива в одну строку через пробел
            String[] Massiv //*// - Массив строк для склеивания
    ) {
        //*----- Определение и инициализация переменных функции
        String ReturnValue = ""; //*// - Возвращаемое значение функции
        // Elements are joined with one space, so {a,b} gives "a b". A null element appears as the
        // text "null".
        int n = Massiv.length;   //*// - Количество элементов в массиве
        //*-------------------------------
        //*------ Если в массиве есть значения
        if (n > 0) {
            for (int i = 0; i < n; i++) {
                if (i == 0) { ReturnValue += Massiv[i];  }
                else { ReturnValue += " " + Massiv[i]; }
            } //*--- Конец блока For ---------------
        } //*--- Конец блока If --------------------
        //*--- Возвращаем занчение функции
        return ReturnValue;

}
//*-------------------------------------------------------------------



public static String[] ReverseMassiv( //*// - Функция разворота массива наоборот
        String[] OriginalMassiv         //*// - Первоначальный массив
) {
    //*----- Определение и инициализация переменных функции ---
    String[] ResultMassiv = new String[0]; //*// - Массив с разворотом
    //*--------------------------------------------------------
    //*----- Определяем количество элементов в массиве OriginalMassiv ---
    int n = OriginalMassiv.length;
    //*------------------------------------------------------------------
    if (n > 0) { //*--- Если в массиве есть элементы, то работаем, инчае возвращаем пустой массив ResultMassiv
        //*--- Определим рабочий массив того же размера, что и исходный
        ResultMassiv = new String[n];
        //*--- Перезапишем элементы массива в обратном порядке ---------------------
        for (int i = 0; i < n; i++) { ResultMassiv[i] = OriginalMassiv[n - 1 - i]; } //*-----
        //*------------------------------
    } //*---- Конец оболочки If -----
    //*- Возвращаем результат работы функции
    return ResultMassiv;
}
//*------------------------------------------------------------------------

public static String ConvertFromMassivToCommaList( //*// - Функция будет возвращать список значений массива через запятую и пробел
        String[] OriginalMassiv             //*// - Массив значений для обработки
) {
    //*----- Определение и инициализация переменных функции ---
    String ResultString = ""; //*// - Результирующая строка-список значений
    //*--------------------------------------------------------
    //*----- Определяем количество элементов в массиве OriginalMassiv-----
    int n = OriginalMassiv.length;
    //*--------------------------------------------------------------------
    if (n > 0) { //*--- Если в массиве есть элементы, то работаем, инчае возвращаем пустой строку ResultString
        //*---------- склеим строки таблицы, используя запятую и пробел как разделитель
        for (int i = 0; i < n; i++) {
            // The separator goes only before the second and later elements, so {a,b,c} gives "a,
            // b, c" with no trailing comma.
            if (i == 0) {
                ResultString += OriginalMassiv[i]; //*------------------------------
            } else {
                ResultString += ", " + OriginalMassiv[i]; //*--------------------------------
            }
        }
        //*----- Конец блока For -----------
        //*------------------------------
    } //*---- Конец оболочки If -----
    //*- Возвращаем результат работы функции
    return ResultString;
}
//*------------------------------------------------------------------------------------------------


public static String ConvertFromMassivToCommaDotList( //*// - Функция будет возвращать список значений массива через точку с запятой и пробел
        String[] OriginalMassiv             //*// - Массив значений для обработки
) {
    //*----- Определение и инициализация переменных функции ---
    String ResultString = ""; //*// - Результирующая строка-список значений
    //*--------------------------------------------------------
    //*----- Определяем количество элементов в массиве OriginalMassiv-----
    int n = OriginalMassiv.length;
    //*--------------------------------------------------------------------
    if (n > 0) { //*--- Если в массиве есть элементы, то работаем, инчае возвращаем пустой строку ResultString
        //*---------- склеим строки таблицы, используя точку с запятой и пробел как разделитель
        for (int i = 0; i < n; i++) {
            // The separator goes only before the second and later elements, so {a,b,c} gives "a;
            // b; c" with no trailing separator.
            if (i == 0) {
                ResultString += OriginalMassiv[i]; //*------------------------------
            } else {
                ResultString += "; " + OriginalMassiv[i]; //*--------------------------------
            }
        }
        //*----- Конец блока For -----------
        //*------------------------------
    } //*---- Конец оболочки If -----
    //*- Возвращаем результат работы функции
    return ResultString;
}
//*------------------------------------------------------------------------------------------------


public static int NumberOftrueItemsInbooleanMassiv( //*// - Функция возвращает количество значений true в массиве boolean
        boolean[] OriginalMassiv //*// - Массив, в котором определяют количество true
) {
    //*--- Определяем количество элементов в массиве OriginalMassiv
    int n = OriginalMassiv.length;
    //*--- Определение и инициализация переменных функции
    int Result = 0; //*// - Переменная для хранения результата
    // An empty array gives 0. Example: {true,false,true} gives 2.
    if(n>0) {
        //*--- Поиск true значений в массиве
        for (int i = 0; i < n; i++) {
            if (OriginalMassiv[i]) {
                Result++;
            }
        }
        //*---------------
    } //*--- Конец блока if ---
    //*--- Возвращаем результат работы функции
    return Result;
}
//*-------------------------------------------------------------------


public static float GetMaxElemFloat( //*// - Функция поиска максимального значения в массиве float
        float[] OriginalMassiv //*// - Исходный массив с элементами типа float
) {
    //*--- Определяем количество элементов в массиве OriginalMassiv и заносим их в локальную переменную n
    int n = OriginalMassiv.length;
    // An empty array yields 0, which cannot be told from a real maximum of 0. Comparisons with NaN
    // are false, so NaN elements are skipped, unless NaN is the first element, in which case NaN
    // is returned.
    float Result = 0;
    if (n > 0) {
        Result = OriginalMassiv[0]; //*--- Установка начального значения для поиска максимального значения в массиве
        if (n > 1) {
            //*--- Ищем максимальное значение в массиве
            for (int i = 0; i < n; i++) {
                if (OriginalMassiv[i] > Result) { Result = OriginalMassiv[i]; }
            }
            //*----------------------------------
        } //*--- Конец блока If ---------------------
    }
    //*--- Возвращаем результат
    return Result;
}
//*-------------------------------------------------------------------


public static float GetMinElemFloat( //*// - Функция поиска минимального значения в массиве float
        float[] OriginalMassiv //*// - Исходный массив с элементами типа float
) {
    //*--- Определяем количество элементов в массиве OriginalMassiv и заносим их в локальную переменную n
    int n = OriginalMassiv.length;
    // An empty array yields 0, which cannot be told from a real minimum of 0. Comparisons with NaN
    // are false, so NaN elements are skipped, unless NaN is the first element, in which case NaN
    // is returned.
    float Result = 0;
    if (n > 0) {
        Result = OriginalMassiv[0]; //*--- Установка начального значения для поиска минимального значения в массиве
        if (n > 1) {
            //*--- Ищем минимальное значение в массиве
            for (int i = 0; i < n; i++) {
                if (OriginalMassiv[i] < Result) { Result = OriginalMassiv[i]; }
            }
            //*----------------------------------
        } //*--- Конец блока If ---------------------
    }
    //*-------------
    //*--- Возвращаем результат
    return Result;
}
//*--------------------------------------------------------------


public static Double GetMaxElemDouble( //*// - Функция поиска максимального значения в массиве Double
        Double[] OriginalMassiv //*// - Исходный массив с элементами типа Double
) {
    //*--- Определяем количество элементов в массиве OriginalMassiv и заносим их в локальную переменную n
    int n = OriginalMassiv.length;
    // Elements are unboxed for the comparison. With two or more elements, a null anywhere throws
    // NullPointerException, while a lone null element is returned as null. An empty array gives
    // 0.0, which cannot be told from a real maximum of 0.
    Double Result = 0.0;
    if (n > 0) {
        Result = OriginalMassiv[0]; //*--- Установка начального значения для поиска максимального значения в массиве
        if (n > 1) {
            //*--- Ищем максимальное значение в массиве
            for (int i = 0; i < n; i++) {
                if (OriginalMassiv[i] > Result) { Result = OriginalMassiv[i]; }
            }
            //*----------------------------------
        } //*--- Конец блока If ---------------------
    }
    //*--- Возвращаем результат
    return Result;
}
//*-------------------------------------------------------------------


public static Double GetMinElemDouble( //*// - Функция поиска минимального значения в массиве Double
        Double[] OriginalMassiv //*// - Исходный массив с элементами типа Double
) {
    //*--- Определяем количество элементов в массиве OriginalMassiv и заносим их в локальную переменную n
    int n = OriginalMassiv.length;
    // Elements are unboxed for the comparison. With two or more elements, a null anywhere throws
    // NullPointerException, while a lone null element is returned as null. An empty array gives
    // 0.0, which cannot be told from a real minimum of 0.
    Double Result = 0.0;
    if (n > 0) {
        Result = OriginalMassiv[0]; //*--- Установка начального значения для поиска минимального значения в массиве
        if (n > 1) {
            //*--- Ищем минимальное значение в массиве
            for (int i = 0; i < n; i++) {
                if (OriginalMassiv[i] < Result) { Result = OriginalMassiv[i]; }
            }
            //*----------------------------------
        } //*--- Конец блока If ---------------------
    }
    //*----------
    //*--- Возвращаем результат
    return Result;
}

/**
 * An empty or one-element array counts as all equal. A null first element is reported as unequal
 * to any later non-null string, while a null element after the first throws NullPointerException
 * when equals is called on it.
 */
public static Boolean AllElementsOfStringMassivAreEqual( //*// - Функция возвращает Истина если строки в масиве одинаковы
        String[] OriginalMassiv //*// - Исходный массив

) {
    //*--- Определяем количество элементов в массиве OriginalMassiv и заносим их в локальную переменную n
    int n = OriginalMassiv.length;
    Boolean Result = true;
    if (n > 1) {
        //*--- Сравниваем все элементы массива с первым
        String FirstElem = OriginalMassiv[0];
        for (int i = 1; i < n; i++) {
            if (!(OriginalMassiv[i].equals(FirstElem))) {
                Result = false;
                break;
            }
        }
        //*----------------------------------
    } //*--- Конец блока If ---------------------
    //*--- Возвращаем результат
    return Result;
}

/**
 * An empty array returns 0 instead of dividing by zero. Example: {1,2,6} sums to 9, and 9/3 gives
 * 3.
 */
public static double AverageValueInDoubleMassiv( //*// - Функция возвращает среднее знаачение в массиве double
        double[] OriginalMassiv //*// - Исходный массив с элементами типа double
) {
    //*------- Определение переменных функции и присвоение начальных значений
    int n = OriginalMassiv.length;
    double Result = 0;
    //*------------------------------------------------------------------------
    //*--- Суммируем все значения массива
    if (n > 0) {
        for (int i = 0; i < n; i++) { Result = Result + OriginalMassiv[i]; }
        //*--- Определяем среднее значение
        Result = Result / n;
        //*-----------------------------
    } //*--- Конец блока If ---------------------
    //*--- Возвращаем результат
    return Result;
}
//*-------------------------------------------------------------------


public static double AverageDeviationFromAverageValueInDoubleMassiv( //*// - Функция возвращает среднее отклонение от среднего значения в массиве double
        double[] OriginalMassiv //*// - Исходный массив с элементами типа double
) {
    //*------- Определение переменных функции и присвоение начальных значений
    double AverageValue = AverageValueInDoubleMassiv(OriginalMassiv);
    // This is the mean absolute deviation: {1,3,5} has mean 3 and deviations 2, 0 and 2, giving
    // 4/3, about 1.33. An empty array gives 0.
    int n = OriginalMassiv.length;
    double Result = 0;
    //*------------------------------------------------------------------------
    //*--- Суммируем отклонения значений массива от среднего
    if (n > 0) {
        for (int i = 0; i < n; i++) { Result = Result + Math.abs(AverageValue - OriginalMassiv[i]); }
        //*--- Определяем среднее отклонение
        Result = Result / n;
        //*-----------------------------
    } //*--- Конец блока If ---------------------
    //*--- Возвращаем результат
    return Result;
}
//*-------------------------------------------------------------------

public static String[] ClearMassiv() { //*// - Функция возвращает новый пустой массив
    //*----- Определение и инициализация переменных функции ---
    String[] NewMassiv = new String[0]; //*// - Массив новый, пустой.
    //*--------------------------------------------------------

    //*--- Возвращаем пустой массив
    return NewMassiv;
}
//*------------------------------------------------------------------------


public static String[] ClearMassiv(String[] OrMassiv) { //*// - Функция стирания на обнуление OrMassiv
    //*----- Определение и инициализация переменных функции ---
    String[] NewMassiv = new String[0]; //*// - Массив новый, пустой.
    //*--------------------------------------------------------

    //*--- Возвращаем пустой массив
    return NewMassiv;
}
//*------------------------------------------------------------------------


public static float[] ClearMassivFloat() { //*// - Функция возвращает новый пустой массив float
    //*----- Определение и инициализация переменных функции ---
    float[] NewMassiv = new float[0]; //*// - Массив новый, пустой.
    //*--------------------------------------------------------

    //*--- Возвращаем пустой массив
    return NewMassiv;
}
//*------------------------------------------------------------------------


public static int[] ClearMassivInt() { //*// - Функция возвращает новый пустой массив int
    //*----- Определение и инициализация переменных функции ---
    int[] NewMassiv = new int[0]; //*// - Массив новый, пустой.
    //*--------------------------------------------------------

    //*--- Возвращаем пустой массив
    return NewMassiv;
}
//*------------------------------------------------------------------------


}
