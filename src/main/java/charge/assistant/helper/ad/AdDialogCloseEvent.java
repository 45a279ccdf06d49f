package charge.assistant.helper.ad;

/**
 * Posted when a dialog ad closes or none could be shown.
 */
public class AdDialogCloseEvent {
}
