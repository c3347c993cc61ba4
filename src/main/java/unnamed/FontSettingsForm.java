/*
 * Lets the user pick display font size and boldness and print width and height, then saves and
 * applies them. The constructor builds four choice groups, loads the stored display and print
 * records, and preselects the matching entries. On OK, handleCommand maps the selected indices
 * back into those same record objects, saves both, hands the new display font to three screens and
 * returns. Back returns without touching the records.
 */
package unnamed;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;

import com.mobile.AppUtils;
import com.mobile.MainMenu;
import com.mobile.ui.BaseForm;

public final class FontSettingsForm extends BaseForm
{
    /**
     * When obtained through getInstance, one form is created and reused, so its records are loaded
     * only once.
     */
    private static FontSettingsForm instance;
    private ChoiceGroup fontSizeGroup;
    private ChoiceGroup boldGroup;
    private ChoiceGroup printWidthGroup;
    private ChoiceGroup printHeightGroup;
    private DisplayFontInfoRecord displaySettings;
    private PrintFontInfoRecord printSettings;

    public static FontSettingsForm getInstance()
    {
        if (instance == null)
            instance = new FontSettingsForm();

        return instance;
    }

    public FontSettingsForm()
    {
        super(Language.translate("FontSizeForm"));
        fontSizeGroup = new ChoiceGroup(Language.translate("displayFontSizeChoice"), Choice.EXCLUSIVE);
        fontSizeGroup.append(Language.translate("displayFontSizeChoice.small"), null);
        fontSizeGroup.append(Language.translate("displayFontSizeChoice.medium"), null);
        fontSizeGroup.append(Language.translate("displayFontSizeChoice.large"), null);
        boldGroup = new ChoiceGroup(null, Choice.MULTIPLE);
        boldGroup.append(Language.translate("displayFontBoldChoice"), null);
        printWidthGroup = new ChoiceGroup(Language.translate("printFontWidthChoice"), Choice.EXCLUSIVE);
        printWidthGroup.append(Language.translate("printFontWidthChoice.single"), null);
        printWidthGroup.append(Language.translate("printFontWidthChoice.double"), null);
        printHeightGroup = new ChoiceGroup(Language.translate("printFontHeightChoice"), Choice.EXCLUSIVE);
        printHeightGroup.append(Language.translate("printFontHeightChoice.single"), null);
        printHeightGroup.append(Language.translate("printFontHeightChoice.double"), null);
        append(fontSizeGroup);
        append(boldGroup);
        append(printWidthGroup);
        append(printHeightGroup);
        this.addCommand(AppUtils.getOkCommand());
        this.addCommand(AppUtils.getBackCommand());
        displaySettings = DisplayFontInfoRecord.load();
        // Flag order follows the append order small, medium, large; a stored size equal to none of
        // the three Font constants sets no flag here.
        fontSizeGroup.setSelectedFlags(new boolean[]
            {
                displaySettings.getSize() == Font.SIZE_SMALL, displaySettings.getSize() == Font.SIZE_MEDIUM,
                displaySettings.getSize() == Font.SIZE_LARGE
            });
        // Only a style exactly equal to STYLE_BOLD ticks the box, so a stored bold plus italic
        // style shows as unticked.
        boldGroup.setSelectedFlags(new boolean[] {displaySettings.getStyle() == Font.STYLE_BOLD});
        printSettings = PrintFontInfoRecord.load();
        // Stored widths 1 and 2 map to entries 0 and 1; the heights below follow the same mapping.
        printWidthGroup.setSelectedFlags(new boolean[] {printSettings.getWidth() == 1, printSettings.getWidth() == 2});
        printHeightGroup.setSelectedFlags(new boolean[]
            {
                printSettings.getHeight() == 1, printSettings.getHeight() == 2
            });
    }

    protected final void handleCommand(Command command, Displayable displayable)
    {
        super.handleCommand(command, displayable);

        if (command == AppUtils.getOkCommand())
        {
            // Index 0, 1 and 2 become small, medium and large; any other result, such as -1 for no
            // selection, leaves the stored size unchanged.
            switch (fontSizeGroup.getSelectedIndex())
            {
                case 0:
                    displaySettings.setSize(Font.SIZE_SMALL);

                    break;

                case 1:
                    displaySettings.setSize(Font.SIZE_MEDIUM);

                    break;

                case 2:
                    displaySettings.setSize(Font.SIZE_LARGE);

                    break;
            }

            // Setting the style replaces it outright, so any style other than bold or plain is
            // lost on OK.
            if (boldGroup.isSelected(0))
            {
                displaySettings.setStyle(Font.STYLE_BOLD);
            }
            else
            {
                displaySettings.setStyle(Font.STYLE_PLAIN);
            }

            switch (printWidthGroup.getSelectedIndex())
            {
                case 0:
                    printSettings.setWidth(1);

                    break;

                case 1:
                    printSettings.setWidth(2);

                    break;
            }

            switch (printHeightGroup.getSelectedIndex())
            {
                case 0:
                    printSettings.setHeight(1);

                    break;

                case 1:
                    printSettings.setHeight(2);

                    break;
            }

            // Both records are saved, then the updated display record's font is passed to the main
            // menu, list input and page screens; PageCanvas.getInstance creates that screen if it
            // does not exist yet.
            displaySettings.save();
            printSettings.save();
            MainMenu.getInstance().setFont(displaySettings.getFont());
            ListInputScreen.getInstance().setFont(displaySettings.getFont());
            PageCanvas.getInstance().setFont(displaySettings.getFont());
            goBack();
        }
        else if (command == AppUtils.getBackCommand())
        {
            goBack();
        }
    }
}
