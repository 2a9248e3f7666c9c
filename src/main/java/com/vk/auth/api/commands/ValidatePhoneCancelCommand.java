/*
 * Sends auth.validatePhoneCancel for a validation session id together with why the user left,
 * using the wire string held by Reason. The response is discarded and parse returns null.
 */
package com.vk.auth.api.commands;

public final class ValidatePhoneCancelCommand extends BaseAuthRequest<Void> {
    private final String sid;

    public ValidatePhoneCancelCommand(String sid, Reason reason, int clientId, String clientSecret) {
        super("auth.validatePhoneCancel", clientId, clientSecret);
        this.sid = sid;
        addParam("sid", this.sid);
        // reason is dereferenced here, so a null reason throws NullPointerException while
        // constructing the request.
        addParam("reason", reason.getReason());
    }

    @Override
    public Void parse(org.json.JSONObject json) {
        return null;
    }

    /**
     * Each constant carries the exact string sent as the reason parameter, e.g. BACK_BUTTON sends
     * "back_system_button" rather than its own name.
     */
    public enum Reason {
        CANCEL_BUTTON("cancel_button"),
        BACK_BUTTON("back_system_button"),
        OUTSIDE_TAP("outside_tap"),
        SUPPORT("support");
        
        private final String reason;

        private Reason(String reason) {
            this.reason = reason;
        }

        public final String getReason() {
            return this.reason;
        }
    }
}
