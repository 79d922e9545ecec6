/*
 * Checks that the static lookups of three enums map known codes to their names, constants or trade
 * type lists. It also checks what each lookup returns for an unknown code: most give null,
 * EleDraftNoteStatusEnum.getName gives the code itself, and getTranTypeByValue gives an empty
 * list.
 */
package kd.tmc.cdm.common.enums;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The static lookups of the enums turn stored codes into names or constants.
 */
class EnumLookupTest {

    @Test
    void lookupsFindTheFirstMatchAndHandleUnknownValues() {
        assertEquals("处理中", ChequeApplyStatusEnum.getName("H"));
        assertNull(ChequeApplyStatusEnum.getName("X"));

        assertEquals(ElcDraftBillOpEnum.PLEDGENOTE, ElcDraftBillOpEnum.getBySub("pledge_note"));
        assertNull(ElcDraftBillOpEnum.getBySub("unknown"));
        assertEquals(ElcDraftBillOpEnum.REMITCANCLE, ElcDraftBillOpEnum.getByValue("remitcancle"));
        assertNull(ElcDraftBillOpEnum.getByValue("unknown"));
        // "03" is shared with REMITRECEIVE; the earlier NOTESIGNIN wins.
        assertEquals(ElcDraftBillOpEnum.NOTESIGNIN, ElcDraftBillOpEnum.getByCode("03"));
        assertNull(ElcDraftBillOpEnum.getByCode("99"));

        assertEquals("已出票", EleDraftNoteStatusEnum.getName("CS01"));
        assertEquals("CS99", EleDraftNoteStatusEnum.getName("CS99"));
        // A blank code gives null, not the code back as CS99 does.
        assertNull(EleDraftNoteStatusEnum.getName(" "));
        // The value matched here differs from the constant's name, unlike CS02 below.
        assertEquals(EleDraftNoteStatusEnum.PREREGISTER, EleDraftNoteStatusEnum.getByValue("999999"));
        assertEquals(EleDraftNoteStatusEnum.CS02, EleDraftNoteStatusEnum.getByValue("CS02"));
        assertNull(EleDraftNoteStatusEnum.getByValue("CS99"));
        assertEquals(Arrays.asList("10", "18", "19", "20"), EleDraftNoteStatusEnum.getTranTypeByValue("CS03"));
        assertEquals(List.of("20"), EleDraftNoteStatusEnum.getTranTypeByValue("CS04"));
        // A known status without trade types and an unknown one both give an empty list, not null.
        assertEquals(List.of(), EleDraftNoteStatusEnum.getTranTypeByValue("CS05"));
        assertEquals(List.of(), EleDraftNoteStatusEnum.getTranTypeByValue("CS99"));
    }
}
