/*
 * Checks how BillPoolHelper finds the bill pools that orgs may use. With no org list it maps
 * enabled pools to their names. With orgs it matches a pool whose header company, or one of whose
 * member companies, is in the list. One test drives the SQL path by writing rows straight into
 * t_cdm_billpool and t_cdm_billpool_entry and deleting them afterwards. Another test runs the
 * QFilter form through a query. initBillPoolList turns the id-to-name map into combo items.
 */
package kd.tmc.cdm.common.helper;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.db.DB;
import kd.bos.form.field.ComboItem;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.tmc.fbp.common.constant.DBRouteConst;

import org.junit.jupiter.api.Test;

class BillPoolHelperTest {

    /**
     * A random suffix shared by the names of all pools and orgs created here.
     */
    private static final String UNIQUE = UUID.randomUUID().toString();

    // No org list gives the enabled pools
    @Test
    void enabledPoolsBecomeDropDownItems() {
        DynamicObject p1 = TestHost.saved("cdm_billpool", "name", "P1 " + UNIQUE, "enable", "1");
        DynamicObject p2 = TestHost.saved("cdm_billpool", "name", "P2 " + UNIQUE, "enable", "0");

        Map<Long, String> pools = BillPoolHelper.getAuthorizedBillPool(null);
        assertEquals("P1 " + UNIQUE, pools.get(p1.getPkValue()));
        // enable "0" keeps P2 out of the map.
        assertFalse(pools.containsKey(p2.getPkValue()));

        List<ComboItem> items = BillPoolHelper.initBillPoolList(Map.of((Long) p1.getPkValue(), "P1 " + UNIQUE));
        assertEquals(1, items.size());
        assertEquals("P1 " + UNIQUE, items.get(0).getCaption().toString());
        // The item value is the pk as a string, and the caption is the pool name.
        assertEquals(String.valueOf(p1.getPkValue()), items.get(0).getValue());
    }

    // Pools of the given orgs, by header company or member company, through the SQL
    @Test
    void poolsOfGivenOrgsByHeaderOrMember() {
        long org = org();
        long other = org();
        DynamicObject byHeader = pool(org, "1");
        // byMember's header company is other, so only its member row for org can match.
        DynamicObject byMember = pool(other, "1", org);
        // disabled has the right company but enable "0", and foreign has neither the company nor a
        // member row, so both must be left out.
        DynamicObject disabled = pool(org, "0");
        DynamicObject foreign = pool(other, "1");
        List<Object[]> ids = new ArrayList<>();
        for (DynamicObject pool : List.of(byHeader, byMember, disabled, foreign)) {
            ids.add(new Object[]{pool.getPkValue()});
        }
        // The raw rows are removed in finally so they do not stay in the tables when an assert
        // fails.
        try {
            Map<Long, String> pools = BillPoolHelper.getAuthorizedBillPool(List.of(org));
            assertEquals(Set.of(byHeader.getPkValue(), byMember.getPkValue()), pools.keySet());
            assertEquals(byMember.getString("name"), pools.get(byMember.getPkValue()));

            // A fresh org with no pools yields an empty map, not null.
            assertTrue(BillPoolHelper.getAuthorizedBillPool(List.of(org())).isEmpty());
        } finally {
            DB.executeBatch(DBRouteConst.TMC, "delete from t_cdm_billpool where fid = ?", ids);
            DB.executeBatch(DBRouteConst.TMC, "delete from t_cdm_billpool_entry where fid = ?", ids);
        }
    }

    @Test
    void poolFilterTakesEnabledPoolsOfHeaderOrMemberCompany() {
        long org = org();
        long other = org();
        DynamicObject byHeader = TestHost.saved("cdm_billpool", "enable", "1", "company", org);
        DynamicObject byMember = TestHost.saved("cdm_billpool", "enable", "1", "company", other);
        // The member row is added after the first save, so the record is saved again to store it.
        TestHost.row(byMember, "entryentity", "e_company", org);
        TestHost.save(byMember);
        TestHost.saved("cdm_billpool", "enable", "0", "company", org);
        TestHost.saved("cdm_billpool", "enable", "1", "company", other);

        // The filter array is used as is in a query on cdm_billpool, and the resulting id set must
        // equal exactly the header pool and the member pool.
        Set<Object> found = QueryServiceHelper.query("cdm_billpool", "id",
                        BillPoolHelper.getBillPoolQFilter(List.of(org)).toArray())
                .stream().map(row -> row.get("id")).collect(Collectors.toSet());
        assertEquals(Set.of(byHeader.getPkValue(), byMember.getPkValue()), found);
    }

    /** A stored pool and its rows in the pool tables. */
    private static DynamicObject pool(long company, String enable, long... members) {
        DynamicObject pool = TestHost.saved("cdm_billpool", "name", "pool " + UNIQUE, "enable", enable, "company", company);
        // The name is reset to include the pk so each pool's name differs. The name assert in
        // poolsOfGivenOrgsByHeaderOrMember relies on this.
        pool.set("name", "pool " + pool.getPkValue());
        TestHost.save(pool);
        // The same pk, enable flag and company are written to the raw tables so the SQL path can
        // see the pool.
        DB.executeBatch(DBRouteConst.TMC, "insert into t_cdm_billpool (fid, fenable, fcompanyid) values (?, ?, ?)",
                List.<Object[]>of(new Object[]{pool.getPkValue(), enable, company}));
        for (long member : members) {
            DB.executeBatch(DBRouteConst.TMC, "insert into t_cdm_billpool_entry (fid, fcompanyid) values (?, ?)",
                    List.<Object[]>of(new Object[]{pool.getPkValue(), member}));
        }
        return pool;
    }

    private static long org() {
        return (Long) TestHost.saved("bos_org", "name", "org " + UNIQUE).getPkValue();
    }
}
