package com.vellaria.transflonowplus.data.model.helpers.web;

import android.webkit.JavascriptInterface;

import com.google.gson.Gson;

/**
 * The JavaScript interface a web page reaches as "FormInterface": it hands the login form's values
 * to the listener.
 */
public class WebAppInterface {

    private static final Gson GSON = new Gson();

    public interface WebAppAuthenticationExportListener {
        String GetElementIdAndValue(String id, String value);

        String GetUsernameValue(String username);

        String GetPasswordValue(String password);

        void Authenticated(boolean authenticated);
    }

    private final WebAppAuthenticationExportListener listener;

    public WebAppInterface(WebAppAuthenticationExportListener listener) {
        this.listener = listener;
    }

    @JavascriptInterface
    public String GetElementIdAndValue(String id, String value) {
        return listener.GetElementIdAndValue(id, value);
    }

    @JavascriptInterface
    public String GetUsernameValue(String username) {
        return listener.GetUsernameValue(username);
    }

    @JavascriptInterface
    public String GetPasswordValue(String password) {
        return listener.GetPasswordValue(password);
    }

    @JavascriptInterface
    public void Authenticated(boolean authenticated) {
        listener.Authenticated(authenticated);
    }

    /**
     * A javascript: URL that fills the login form's username and password fields (by id) with the
     * given values, reports the values sent with the form to FormInterface, and, unless the user has
     * already sent them, submits the filled form (by its submit button, else the form itself).
     */
    public static String GetScriptToAutoAuthenticateForm(String usernameId, String usernameValue, String passwordId,
                                                         String passwordValue, String formId, String submitButtonId,
                                                         boolean userSendAuthentication) {
        String script = "javascript:(function() {"
                + "var form = document.getElementById(" + GSON.toJson(formId) + "),"
                + " user = document.getElementById(" + GSON.toJson(usernameId) + "),"
                + " pass = document.getElementById(" + GSON.toJson(passwordId) + "),"
                + " submit = document.getElementById(" + GSON.toJson(submitButtonId) + "),"
                + " userValue = " + GSON.toJson(usernameValue) + ", passValue = " + GSON.toJson(passwordValue) + ";"
                + "if (user && userValue) user.value = userValue;"
                + "if (pass && passValue) pass.value = passValue;"
                + "var send = function() {"
                + " if (user) FormInterface.GetUsernameValue(user.value);"
                + " if (pass) FormInterface.GetPasswordValue(pass.value);"
                + " FormInterface.Authenticated(true); };"
                + "if (form) form.addEventListener('submit', send);"
                + "if (submit) submit.addEventListener('click', send);"
                + "if (" + !userSendAuthentication + " && user && pass && user.value && pass.value) {"
                + " if (submit) submit.click(); else if (form) { send(); form.submit(); } }"
                + "})()";
        // The web view decodes a javascript: URL before it runs it; a value's own % must survive that.
        return script.replace("%", "%25");
    }
}
