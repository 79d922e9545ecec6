// Small replacement of the sibling finance module: database routes of the treasury apps.
package kd.tmc.fbp.common.constant;

import kd.bos.db.DBRoute;

public class DBRouteConst {

    /** The "tmc" route, holding the bill pool and bank log tables. */
    public static final DBRoute TMC = DBRoute.of("tmc");
}
