/*
 * Holds the build-time switches for one app flavor as static constants. Most are fixed literals,
 * and a few are computed during class initialization from BuildConfig's FLAVOR, VERSION_NAME and
 * VERSION_CODE or from REG_TYPE. Changing REG_TYPE alone flips every flag that is computed from
 * it.
 */
package com.vellaria.transflonowplus;

import com.vellaria.transflonowplus.flavors.FlavorsDef;

public class FlavorConstants {

    /**
     * With FLAVOR "maverick" the substring test fails, so this is false.
     */
    public static final boolean IS_MULTI_CUSTOMER = BuildConfig.FLAVOR.contains("allCustomers");

    public static final boolean CAN_ADD_RECIPIENTS = false;

    public static final boolean SHOW_FLEET_ID = false;

    public static final boolean AUTO_NON_DRIVER = false;

    public static final boolean PROMPT_NON_DRIVER = false;

    public static final boolean NON_DRIVER_DISABLED = true;

    public static final boolean HIDE_WEB_NAVIGATION = false;

    public static final boolean HAS_LOCK_VALIDATION = false;

    public static final String INTEGRATION_SCHEMA = "maverick";

    public static final boolean HAS_RECIP_INSTRUCTIONS = false;

    public static final boolean HAS_REG_INSTRUCTIONS = false;

    public static final boolean HAS_SCORE_CARD = false;

    public static final String DRIVER_SCORE_CARD_URL = "";

    public static final boolean HAS_PHONE_NUMBER = true;

    public static final String RECIPIENT_ID = "MAVM";

    public static final boolean IS_HOS_SOLUTION = false;

    /**
     * IS_HOS_SOLUTION is false, so the version checks short-circuit and this is false; even if it
     * were true, VERSION_CODE 21 is not above 1040079.
     */
    public static final boolean CAN_LOCK_APP = IS_HOS_SOLUTION && (BuildConfig.VERSION_CODE > 1040079 && BuildConfig.VERSION_NAME
            .startsWith("3"));

    /**
     * Any flavor name containing the letter b counts; "maverick" has none, so this is false.
     */
    public static final boolean IS_INCAB_SOLUTION = BuildConfig.FLAVOR.contains("b");

    public static final boolean SEND_POI_FLEET_ID = IS_HOS_SOLUTION;

    public static final boolean SEND_TIME_UTC = true;

    public static final String TRANSFLO_PROVIDER_AUTHORITY = "com.vellaria.transflomobileplus.maverick.provider";

    public static final String CLOUD_LOGISTIC_PROVIDER_AUTHORITY = "com.vellaria.transflomobileplus.maverick.cloudlogistics";

    public static final FlavorsDef.FlavorTypes REG_TYPE = FlavorsDef.FlavorTypes.BRANDED;

    public static final String INTEGRATION_LEGACY_SCHEMA = "";

    public static final String PASSWORD_FIELD_ID = "NOT_USED";

    public static final String PIN_FIELD_ID = "NOT_USED";

    public static final String FLAVOR_NAME = "maverick";

    public static final String ALTERNATE_ID = "NOT_USED";

    public static final String EULA_URL = "https://svc.eula-host.example/eula/eula-flavor.html";

    public static final boolean FORGOT_PASSWORD_URL = false;

    /**
     * This flag and the next three REG_TYPE flags follow the same rule: they are true only for
     * non-BRANDED registration types, so all four are false here.
     */
    public static final boolean SHOW_PROCEED_REGISTRATION = REG_TYPE != FlavorsDef.FlavorTypes.BRANDED;

    public static final boolean HAS_CONDENSED_HEADER = REG_TYPE != FlavorsDef.FlavorTypes.BRANDED;

    public static final boolean USE_APP_VERSION = true;

    public static final boolean NEEDS_NEW_PASSWORD = BuildConfig.VERSION_NAME.startsWith("2");

    public static final boolean USE_BASE_RECIPIENT = true;

    public static final boolean HAS_FLEET_SWAP_ON_CONFIG_REFRESH = REG_TYPE != FlavorsDef.FlavorTypes.BRANDED;

    public static final boolean HAS_TB_LOGO = REG_TYPE != FlavorsDef.FlavorTypes.BRANDED;

    public static final boolean HAS_SECURE_MENU_ITEMS = false;

    public static final boolean HAS_MOTION_LOCK_INTEGRATION = false;

    public static final boolean GEOTAB_AUTO_LOGIN = false;

    public static final String HEADER_APP_ID = "14";

    /**
     * Branded builds take the fixed name. Otherwise a schema containing "b" loses its last
     * character, so "maverickb" would become "maverick", and any other schema is used unchanged.
     * Here REG_TYPE is BRANDED, so the result is "maverickintegration".
     */
    public static final String MIGRATION_SCHEMA =
            REG_TYPE == FlavorsDef.FlavorTypes.BRANDED ? "maverickintegration" : INTEGRATION_SCHEMA.contains("b") ? INTEGRATION_SCHEMA
                    .substring(0, INTEGRATION_SCHEMA.length() - 1) : INTEGRATION_SCHEMA;
}
