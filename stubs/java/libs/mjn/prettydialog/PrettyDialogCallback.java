// Stand-in for PrettyDialog's button/icon callback (libs.mjn.prettydialog).
package libs.mjn.prettydialog;

public interface PrettyDialogCallback {
    void onClick();
}
