/*
 * Builds the app-to-app return target from the extras the app was launched with. execute returns
 * null when there are no extras. Otherwise it takes the scan path when vasTarget is empty and the
 * VAS path when it is set. Both paths read the redirect location from a sourceapp extra and return
 * null when there is none, and they differ in which extras are passed back with the confirmation
 * number.
 */
package com.vellaria.transflodocscan.zrefactor.c_model.session;

import com.vellaria.transflodocscan.util.StringUtils;
import com.vellaria.transflodocscan.zrefactor.c_model.StringUtil;
import com.vellaria.transflodocscan.zrefactor.c_model.bean.ExternalAppInfo;
import com.vellaria.transflodocscan.zrefactor.c_model.bean.Pair;

import java.util.ArrayList;
import java.util.List;

public class Redirect {

    public ExternalAppInfo execute(List<Pair<String, String>> intentExtras,
                                   String transId,
                                   String vasTarget) {
        if (intentExtras.isEmpty()) {
            return null;
        } else if (StringUtils.isEmpty(vasTarget)) {
            return forScan(intentExtras, transId);
        } else {
            return forVAS(intentExtras, transId);
        }
    }

    private ExternalAppInfo forScan(List<Pair<String, String>> intentExtras,
                                    String transId) {
        List<Pair<String, String>> returnExtras = new ArrayList<>();
        boolean hasRedirect = false;
        String redirectLocation = null;

        // Keys are matched ignoring case; when there are several sourceapp extras, the last one
        // wins.
        for (Pair<String, String> extra : intentExtras) {
            if (extra.getKey().equalsIgnoreCase("return")) {
                hasRedirect = true;
            }

            if (extra.getKey().equalsIgnoreCase("sourceapp")) {
                redirectLocation = extra.getValue();
            }
        }

        // Only the confirmation number is passed back, and only when a return extra was present
        // and transId is non-empty; for example, extras return and sourceapp=X with transId T give
        // X with confnumber=T.
        if (hasRedirect && !StringUtil.isEmpty(transId)) {
            returnExtras.add(new Pair<>("confnumber", transId));
        }

        ExternalAppInfo info = null;
        if (!StringUtil.isEmpty(redirectLocation)) {
            info = new ExternalAppInfo(redirectLocation, returnExtras);
        }

        return info;
    }

    private ExternalAppInfo forVAS(List<Pair<String, String>> intentExtras,
                                   String transId) {
        // All incoming extras are passed back except sourceapp, and removal happens on the copy,
        // so iterating the original list is unaffected; for example, sourceapp=X and foo=1 with
        // transId T give X with foo=1 and confnumber=T.
        List<Pair<String, String>> returnExtras = new ArrayList<>(intentExtras);
        String redirectLocation = null;

        for (Pair<String, String> extra : intentExtras) {
            if (extra.getKey().equalsIgnoreCase("sourceapp")) {
                returnExtras.remove(extra);
                redirectLocation = extra.getValue();
            }
        }

        // Unlike forScan, the confirmation number is added even when transId is empty.
        returnExtras.add(new Pair<>("confnumber", transId));

        ExternalAppInfo info = null;
        if (!StringUtil.isEmpty(redirectLocation)) {
            info = new ExternalAppInfo(redirectLocation, returnExtras);
        }

        return info;
    }

}
