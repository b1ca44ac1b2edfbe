package maksim.kolosov.fishersnotepad;

import android.content.DialogInterface;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

/**
 * Screen for choosing the statistics axes and the basin and fish filters. Every confirmed change
 * ends in ApplyOptions() so the view is rebuilt from the new state.
 */
public class StatisticsActivity extends AppCompatActivity {

    /**
     * textView53 shows xName, textView287 shows yName, textView46 the basin filter, textView48 the
     * fish filter and textView50 the month filter.
     */
    TextView textView287, textView46, textView48, textView50, textView53;
    /**
     * The defaults equal the first entries of the two choice lists, so the dialogs open with them
     * preselected. buffer holds the item tapped in the open single-choice dialog, and "" means
     * nothing was tapped.
     */
    String xName = "летние месяцы", yName = "оценка клёва от 0 до 5", buffer = "";
    String[] fishes, rivers;
    String[] prikormki, primanki, snasti, osnastki;
    /**
     * An empty filter array means no filtering: all basins, fish or months.
     */
    String[] filterRivers = new String[0], filterFishes = new String[0], filterMonths = new String[0];
    AlertDialog.Builder adb;

    /**
     * Builds the horizontal-axis list and shows it as a dialog that can only be closed with its
     * buttons. Long lists are split into numbered ranges, for example 14 basins give "водоёмы (1 -
     * 6)", "(7 - 12)" and "(13 - 14)". An empty list adds no entries.
     */
    private void setSingleChoiceXname() {
        String[] choiceItems = {"летние месяцы", "зимние месяцы"};

        int i = 0;
        while (rivers.length > 6 * i) {
            String riv = "водоёмы (" + String.valueOf(6 * i + 1) + " - " + String.valueOf(6 * i + 6) + ")";
            // The last range is shortened to the real length. A length that is an exact multiple,
            // such as 12, ends on "7 - 12" with no empty third range.
            if (rivers.length < 6 * i + 6) {
                riv = "водоёмы (" + String.valueOf(6 * i + 1) + " - " + String.valueOf(rivers.length) + ")";
            }
            choiceItems = MassivesFunctions.AddItemToEndOfMassiv(choiceItems, riv);
            i = i + 1;
        }
        i = 0;
        // Fish are grouped by 8, all other lists by 6.
        while (fishes.length > 8 * i) {
            String fis = "рыбы (" + String.valueOf(8 * i + 1) + " - " + String.valueOf(8 * i + 8) + ")";
            if (fishes.length < 8 * i + 8) {
                fis = "рыбы (" + String.valueOf(8 * i + 1) + " - " + String.valueOf(fishes.length) + ")";
            }
            choiceItems = MassivesFunctions.AddItemToEndOfMassiv(choiceItems, fis);
            i = i + 1;
        }
        i = 0;
        while (snasti.length > 6 * i) {
            String sna = "снасти (" + String.valueOf(6 * i + 1) + " - " + String.valueOf(6 * i + 6) + ")";
            if (snasti.length < 6 * i + 6) {
                sna = "снасти (" + String.valueOf(6 * i + 1) + " - " + String.valueOf(snasti.length) + ")";
            }
            choiceItems = MassivesFunctions.AddItemToEndOfMassiv(choiceItems, sna);
            i = i + 1;
        }
        i = 0;
        while (primanki.length > 6 * i) {
            String pri = "приманки (" + String.valueOf(6 * i + 1) + " - " + String.valueOf(6 * i + 6) + ")";
            if (primanki.length < 6 * i + 6) {
                pri = "приманки (" + String.valueOf(6 * i + 1) + " - " + String.valueOf(primanki.length) + ")";
            }
            choiceItems = MassivesFunctions.AddItemToEndOfMassiv(choiceItems, pri);
            i = i + 1;
        }
        i = 0;
        while (prikormki.length > 6 * i) {
            String pri = "прикормки (" + String.valueOf(6 * i + 1) + " - " + String.valueOf(6 * i + 6) + ")";
            if (prikormki.length < 6 * i + 6) {
                pri = "прикормки (" + String.valueOf(6 * i + 1) + " - " + String.valueOf(prikormki.length) + ")";
            }
            choiceItems = MassivesFunctions.AddItemToEndOfMassiv(choiceItems, pri);
            i = i + 1;
        }
        i = 0;
        while (osnastki.length > 6 * i) {
            String osn = "оснастки (" + String.valueOf(6 * i + 1) + " - " + String.valueOf(6 * i + 6) + ")";
            if (osnastki.length < 6 * i + 6) {
                osn = "оснастки (" + String.valueOf(6 * i + 1) + " - " + String.valueOf(osnastki.length) + ")";
            }
            choiceItems = MassivesFunctions.AddItemToEndOfMassiv(choiceItems, osn);
            i = i + 1;
        }
        // Every label here is at least 6 characters long. The positive button takes substring(0,
        // 6) of the chosen name, so a shorter label would throw.
        choiceItems = MassivesFunctions.AddItemToEndOfMassiv(choiceItems, "состояния неба");
        choiceItems = MassivesFunctions.AddItemToEndOfMassiv(choiceItems, "летние осадки");
        choiceItems = MassivesFunctions.AddItemToEndOfMassiv(choiceItems, "зимние осадки");
        choiceItems = MassivesFunctions.AddItemToEndOfMassiv(choiceItems, "направления ветра");
        choiceItems = MassivesFunctions.AddItemToEndOfMassiv(choiceItems, "скорость ветра");
        choiceItems = MassivesFunctions.AddItemToEndOfMassiv(choiceItems, "состояния воды");
        choiceItems = MassivesFunctions.AddItemToEndOfMassiv(choiceItems, "уровни воды");
        choiceItems = MassivesFunctions.AddItemToEndOfMassiv(choiceItems, "приливы, отливы");
        choiceItems = MassivesFunctions.AddItemToEndOfMassiv(choiceItems, "дни лунного месяца");
        choiceItems = MassivesFunctions.AddItemToEndOfMassiv(choiceItems, "лунные фазы");
        choiceItems = MassivesFunctions.AddItemToEndOfMassiv(choiceItems, "атмосферное давление");
        choiceItems = MassivesFunctions.AddItemToEndOfMassiv(choiceItems, "изменение атмосферного давления");
        choiceItems = MassivesFunctions.AddItemToEndOfMassiv(choiceItems, "температура воздуха (-)");
        choiceItems = MassivesFunctions.AddItemToEndOfMassiv(choiceItems, "температура воздуха (+)");
        choiceItems = MassivesFunctions.AddItemToEndOfMassiv(choiceItems, "влажность воздуха");
        choiceItems = MassivesFunctions.AddItemToEndOfMassiv(choiceItems, "температура воды");
        choiceItems = MassivesFunctions.AddItemToEndOfMassiv(choiceItems, "течение");
        choiceItems = MassivesFunctions.AddItemToEndOfMassiv(choiceItems, "волны ");
        final String[] finalChoiceItems = choiceItems;

        // buffer is shared with the Y dialog, so it is reset before each dialog opens.
        buffer = "";
        adb = new AlertDialog.Builder(StatisticsActivity.this);
        adb.setTitle("По горизонтали:");
        adb.setPositiveButton("Выбрать", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int arg1) {
                // If no item was tapped, xName stays unchanged even though the current one is
                // shown as selected.
                if (!buffer.equals("")) {
                    xName = buffer;
                    textView53.setText(xName);
                    // The category used as the axis has its filter cleared, so the axis is not
                    // limited to a subset. Other axis choices leave the filters alone.
                    if (xName.equals("летние месяцы")) {
                        filterMonths = MassivesFunctions.ClearMassiv(filterMonths);
                        textView50.setText("все месяцы");
                    } else
                        if (xName.equals("зимние месяцы")) {
                        filterMonths = MassivesFunctions.ClearMassiv(filterMonths);
                        textView50.setText("все месяцы");
                    } else
                        if (xName.substring(0, 6).equals("водоём")) {
                        filterRivers = MassivesFunctions.ClearMassiv();
                        textView46.setText("все водоёмы");
                    } else
                        if (xName.substring(0, 4).equals("рыбы")) {
                        filterFishes = MassivesFunctions.ClearMassiv();
                        textView48.setText("все рыбы");
                    }
                    ApplyOptions();
                }
                buffer = "";
                dialog.dismiss();
            }
        });
        adb.setNeutralButton("Отмена", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                buffer = "";
                dialog.cancel();
            }
        });
        // Preselects the current axis in the list.
        int position = MassivesFunctions.ItemPositionInMassiv(xName, finalChoiceItems);
        adb.setSingleChoiceItems(finalChoiceItems, position, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                buffer = finalChoiceItems[item];
            }
        });
        // Not cancelable, so the dialog closes only through a button, and each button resets
        // buffer.
        adb.setCancelable(false);
        adb.show();
    }

    /**
     * Same pattern as the horizontal-axis dialog, with a fixed two-item list and no filter
     * changes.
     */
    private void setSingleChoiceYname() {
        String[] choiceItems = {"оценка клёва от 0 до 5", "количество рыбалок"};

        buffer = "";
        adb = new AlertDialog.Builder(StatisticsActivity.this);
        adb.setTitle("По вертикали:");
        adb.setPositiveButton("Выбрать", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int arg1) {
                if (!buffer.equals("")) {
                    yName = buffer;
                    textView287.setText(yName);
                    ApplyOptions();
                }
                buffer = "";
                dialog.dismiss();
            }
        });
        adb.setNeutralButton("Отмена", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                buffer = "";
                dialog.cancel();
            }
        });
        int position = MassivesFunctions.ItemPositionInMassiv(yName, choiceItems);
        adb.setSingleChoiceItems(choiceItems, position, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                buffer = choiceItems[item];
            }
        });
        adb.setCancelable(false);
        adb.show();
    }

    /**
     * Multi-choice dialog for the basin filter. Ticks are kept in mCheckedItems and reach
     * filterRivers only on "select". Cancel therefore leaves the filter unchanged.
     */
    private void setMultipleChoiceRiversFilter() {
        String s = getString(R.string.select_basins_colon);
        final String[] choiceItems = rivers;

        adb = new AlertDialog.Builder(StatisticsActivity.this);
        adb.setTitle(s);
        final boolean[] mCheckedItems = new boolean[choiceItems.length];
        // With an empty filter, nothing starts ticked, even though all basins are included.
        for (int i = 0; i < choiceItems.length; i++) {
            if (filterRivers.length > 0) {
                if (MassivesFunctions.ItemExistsInMassiv(choiceItems[i], filterRivers)) {
                    mCheckedItems[i] = true;
                } else {
                    mCheckedItems[i] = false;
                }
            } else {
                mCheckedItems[i] = false;
            }
        }
        // The listener mirrors each tick into mCheckedItems, which the positive button reads.
        adb.setMultiChoiceItems(choiceItems, mCheckedItems, new DialogInterface.OnMultiChoiceClickListener() {
            public void onClick(DialogInterface dialog, int item, boolean paramBoolean) {
                mCheckedItems[item] = paramBoolean;
            }
        });
        adb.setPositiveButton(getString(R.string.select), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int arg1) {
                int NumberOfTrueItems = MassivesFunctions.NumberOftrueItemsInbooleanMassiv(mCheckedItems);
                filterRivers = MassivesFunctions.ClearMassiv(filterRivers);
                // Ticking none or all of the basins is stored as an empty filter, the same as "all
                // basins". Only a proper subset is stored.
                if (NumberOfTrueItems > 0 && NumberOfTrueItems < choiceItems.length) {
                    for (int i = 0; i < choiceItems.length; i++) {
                        if (mCheckedItems[i]) {
                            filterRivers = MassivesFunctions.AddItemToEndOfMassiv(filterRivers, choiceItems[i]);
                        }
                    }
                    // The label shows the first selected basin, followed by the "and others" text
                    // when more than one is selected.
                    if (filterRivers.length == 1) {
                        textView46.setText(filterRivers[0]);
                    } else {
                        textView46.setText(filterRivers[0] + " " + getApplicationContext().getString(R.string.and_oth_point));
                    }

                } else {
                    textView46.setText(getApplicationContext().getString(R.string.all_basins_all_lowercase));
                }
                ApplyOptions();
            }
        });
        adb.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        // Clears the filter whatever is ticked.
        adb.setNeutralButton(getString(R.string.all_basins), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                filterRivers = MassivesFunctions.ClearMassiv(filterRivers);
                textView46.setText(getApplicationContext().getString(R.string.all_basins_all_lowercase));
                ApplyOptions();
            }
        });
        adb.setCancelable(false);
        adb.show();
    }

    /**
     * Fish filter dialog, with the same rules as the basin filter but using filterFishes and
     * textView48.
     */
    private void setMultipleChoiceFishesFilter() {
        String s = getString(R.string.select_fishes_colon);
        final String[] choiceItems = fishes;

        adb = new AlertDialog.Builder(StatisticsActivity.this);
        adb.setTitle(s);
        final boolean[] mCheckedItems = new boolean[choiceItems.length];
        for (int i = 0; i < choiceItems.length; i++) {
            if (filterFishes.length > 0) {
                if (MassivesFunctions.ItemExistsInMassiv(choiceItems[i], filterFishes)) {
                    mCheckedItems[i] = true;
                } else {
                    mCheckedItems[i] = false;
                }
            } else {
                mCheckedItems[i] = false;
            }
        }
        adb.setMultiChoiceItems(choiceItems, mCheckedItems, new DialogInterface.OnMultiChoiceClickListener() {
            public void onClick(DialogInterface dialog, int item, boolean paramBoolean) {
                mCheckedItems[item] = paramBoolean;
            }
        });
        adb.setPositiveButton(getString(R.string.select), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int arg1) {
                int NumberOfTrueItems = MassivesFunctions.NumberOftrueItemsInbooleanMassiv(mCheckedItems);
                filterFishes = MassivesFunctions.ClearMassiv(filterFishes);
                // None or all ticked is stored as an empty filter, meaning all fish.
                if (NumberOfTrueItems > 0 && NumberOfTrueItems < choiceItems.length) {
                    for (int i = 0; i < choiceItems.length; i++) {
                        if (mCheckedItems[i]) {
                            filterFishes = MassivesFunctions.AddItemToEndOfMassiv(filterFishes, choiceItems[i]);
                        }
                    }
                    if (filterFishes.length == 1) {
                        textView48.setText(filterFishes[0]);
                    } else {
                        textView48.setText(filterFishes[0] + " " + getApplicationContext().getString(R.string.and_oth_point));
                    }

                } else {
                    textView48.setText(getApplicationContext().getString(R.string.all_fishes_all_lowercase));
                }
                ApplyOptions();
            }
        });
        adb.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        adb.setNeutralButton(getString(R.string.all_fishes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                filterFishes = MassivesFunctions.ClearMassiv(filterFishes);
                textView48.setText(getApplicationContext().getString(R.string.all_fishes_all_lowercase));
                ApplyOptions();
            }
        });
        adb.setCancelable(false);
        adb.show();
    }
}
