package charge.assistant.helper.ad;

/**
 * Posted when an interstitial ad closes or none could be shown.
 */
public class AdCloseEvent {
}
