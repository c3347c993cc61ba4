/*
 * Shows the login form, fills it from saved preferences, and carries out the login through a
 * TaskScreen. The login command shows the wait screen, which holds a runner around an AppUtils
 * task. Running that task calls performLogin with this form, which reads the fields, picks a
 * server and stores the reply and the chosen language code. The TaskScreen reports the outcome to
 * handleCommand as SUCCESS_COMMAND or FAILURE_COMMAND. On success it saves the preferences and the
 * language and opens the main menu; on failure it shows the error. A separate update button asks
 * for confirmation and then sends a platform request to open a download.
 */
package com.mobile;

import java.util.Random;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemCommandListener;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

import com.mobile.ui.BaseForm;

import unnamed.ApiResult;
import unnamed.Language;
import unnamed.LanguageRecord;
import unnamed.PlatformInfo;
import unnamed.ServerConfig;
import unnamed.Session;
import unnamed.TaskRunner2;
import unnamed.TaskScreen;

final class LoginScreen extends BaseForm implements ItemCommandListener {

    private TextField nameField;
    private TextField passwordField;
    private ChoiceGroup optionsGroup;
    private ChoiceGroup formatGroup;
    private ChoiceGroup languageGroup;
    private Command loginCommand;
    private Command loginExitCommand;
    private Command updateCommand;
    private StringItem updateItem;
    private Alert updateAlert;
    /**
     * Set by performLogin from the language choice, but saved only after a successful login.
     */
    private String languageCode;
    private LoginInfo loginInfo;
    private TaskScreen waitScreen;
    /**
     * Written by performLogin and read on SUCCESS_COMMAND; it is null until a login has run.
     */
    private ApiResult loginResult;
    /**
     * Picks one of five server slots on each login attempt.
     */
    private Random random = new Random();

    public LoginScreen() {
        super(AppUtils.getMidlet().getNameVersion());

        // Loaded before any translate call, so every label below uses the saved language.
        Language.loadLanguage();

        nameField = new TextField(Language.translate("loginNameField"), null, 15,
                TextField.SENSITIVE | TextField.NON_PREDICTIVE);
        passwordField = new TextField(Language.translate("passwordField"), null, 15, TextField.PASSWORD);
        // Option indices 0, 1 and 2 map to saveAccount, sendViaServerSms and useDefault123.
        // The same order is used when restoring and when saving, so all three places must change
        // together.
        optionsGroup = new ChoiceGroup(null, Choice.MULTIPLE);
        optionsGroup.append(Language.translate("saveInfoChoice"), null);
        optionsGroup.append(Language.translate("serverSmsChoice"), null);
        optionsGroup.append(Language.translate("default123"), null);

        formatGroup = new ChoiceGroup(Language.translate("formatChoice"), Choice.EXCLUSIVE);
        String[] formats = ServerConfig.formatNames;
        for (int i = 0; i < formats.length; ++i) {
            String format = formats[i];
            formatGroup.append(format, null);
        }

        languageGroup = new ChoiceGroup(Language.translate("languageChoice"), Choice.EXCLUSIVE);
        languageGroup.append("English", null);
        // performLogin maps index 0 to "en" and any other index to "zh_CN", and the restore below
        // selects index 1 for "zh_CN", so this order must match both.
        languageGroup.append("\u4e2d\u6587", null);

        updateCommand = new Command(Language.translate("updateCommand"), Command.ITEM, 0);
        updateItem = new StringItem(null, Language.translate("updateStringItem"), StringItem.BUTTON);
        updateItem.setLayout(Item.LAYOUT_2 | Item.LAYOUT_NEWLINE_AFTER);
        updateItem.addCommand(updateCommand);
        updateItem.setDefaultCommand(updateCommand);
        updateItem.setItemCommandListener(this);

        append(nameField);
        append(passwordField);
        append(optionsGroup);
        append(formatGroup);
        append(languageGroup);
        append(updateItem);

        PlatformInfo info = PlatformInfo.getInstance();
        append(info.getPlatformName() + "\n");
        append(info.getPlatformVersion() + "\n");

        loginCommand = new Command(Language.translate("loginCommand"), Command.OK, 0);
        loginExitCommand = new Command(Language.translate("loginExitCommand"), Command.EXIT, 0);
        addCommand(loginCommand);
        addCommand(loginExitCommand);

        AppUtils task = new AppUtils(this);
        TaskRunner2 runner = new TaskRunner2(task);

        waitScreen = new TaskScreen(AppUtils.getDisplay());
        // The outcome of the task comes back to this form's handleCommand as a command.
        waitScreen.setCommandListener(this);
        waitScreen.setTitle(Language.translate("loginWaitScreen"));
        waitScreen.setMessage(Language.translate("loginWaitScreen"));
        waitScreen.setTask(runner);

        loginInfo = LoginInfo.load();
        nameField.setString(AppUtils.nullToEmpty(loginInfo.getUsername()));
        optionsGroup.setSelectedIndex(0, loginInfo.isSaveAccount());
        optionsGroup.setSelectedIndex(1, loginInfo.isSendViaServerSms());
        optionsGroup.setSelectedIndex(2, loginInfo.isUseDefault123());
        // The saved index must be a valid position in ServerConfig.formatNames.
        formatGroup.setSelectedIndex(loginInfo.getFormatIndex(), true);

        LanguageRecord record = LanguageRecord.load();
        if (record != null) {
            // Only "zh_CN" changes the choice; a missing record or any other name leaves the first
            // entry selected.
            if ("zh_CN".equals(record.getLanguageName())) {
                languageGroup.setSelectedIndex(1, true);
            }
        }
    }

    protected final void handleCommand(Command command, Displayable next) {
        super.handleCommand(command, next);

        if (command == loginCommand) {
            AppUtils.showScreen(waitScreen);
        } else if (command == loginExitCommand) {
            AppUtils.getMidlet().exit();
        } else if (command == TaskScreen.SUCCESS_COMMAND) {
            // The option states are always saved. The format and username are kept only when
            // saving the account is on, and are otherwise reset to 0 and "".
            loginInfo.setSaveAccount(optionsGroup.isSelected(0));
            loginInfo.setSendViaServerSms(optionsGroup.isSelected(1));
            loginInfo.setUseDefault123(optionsGroup.isSelected(2));
            if (loginInfo.isSaveAccount()) {
                loginInfo.setFormatIndex(formatGroup.getSelectedIndex());
                loginInfo.setUsername(nameField.getString());
            } else {
                loginInfo.setFormatIndex(0);
                loginInfo.setUsername("");
            }
            loginInfo.save();
            Language.saveLanguage(languageCode);

            MainMenu mainMenu = MainMenu.create(getTitle(),
                    loginResult.getMessage(), loginInfo.isSendViaServerSms(),
                    loginInfo.isUseDefault123());
            mainMenu.show();
        } else if (command == TaskScreen.FAILURE_COMMAND) {
            // Shows the runner's error message, such as the status text performLogin threw for a
            // rejected login, and returns to this form.
            AppUtils.showError(this, getTitle(), waitScreen.getTask().getErrorMessage());
        } else if (command == AppUtils.getYesCommand()) {
            try {
                // platformRequest returns true when the MIDlet must exit before the request can go
                // ahead, so it exits then; on false the form is shown again.
                boolean started = AppUtils.getMidlet().platformRequest("https://updates.example/download/abs22.jar");
                if (!started) {
                    AppUtils.showScreen(this);
                } else {
                    AppUtils.getMidlet().exit();
                }
            } catch (ConnectionNotFoundException ex) {
                AppUtils.showError(this, "Connection Exception", ex.getMessage());
            }
        } else if (command == AppUtils.getNoCommand()) {
            AppUtils.showScreen(this);
        }
    }

    public final void commandAction(Command command, Item item) {
        if (command == updateCommand) {
            // The confirmation alert is built once and reused; its Yes and No commands come back
            // to handleCommand through this form as listener.
            if (updateAlert == null) {
                updateAlert = new Alert(updateItem.getText());
                updateAlert.setString(Language.translate("UpdateConfirmAlert"));
                updateAlert.setType(AlertType.WARNING);
                updateAlert.setCommandListener(this);
                updateAlert.addCommand(AppUtils.getYesCommand());
                updateAlert.addCommand(AppUtils.getNoCommand());
            }
            AppUtils.showScreen(updateAlert);
        }
    }

    /**
     * The host comes from a random slot from 0 to 4, while the path always uses slot 0, and the
     * format choice is turned into its id. languageCode is set even if the login then fails, but
     * it is saved only on success. A reply that is not accepted throws with the server's status
     * text, and the runner reports that as the failure.
     */
    static void performLogin(LoginScreen screen) throws Exception {
        int serverIndex = screen.random.nextInt(5);
        String host = ServerConfig.getHost(serverIndex);
        int formatIndex = screen.formatGroup.getSelectedIndex();
        String path = ServerConfig.getPath(0);
        String format = ServerConfig.getFormatId(formatIndex);

        int languageIndex = screen.languageGroup.getSelectedIndex();
        screen.languageCode = (languageIndex == 0) ? "en" : "zh_CN";

        Session.setServer(host, path);

        screen.loginResult = Session.login(screen.nameField.getString(),
                screen.passwordField.getString(), format);
        if (!screen.loginResult.isAccepted()) {
            throw new Exception(screen.loginResult.getStatus());
        }
    }
}
