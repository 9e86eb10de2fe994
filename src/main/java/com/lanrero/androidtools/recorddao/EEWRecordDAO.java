/*
 * A DAO for EEWRecord rows, kept in table eewRecord of database eqDB, with one column per
 * EEWRecord property type.
 */
package com.lanrero.androidtools.recorddao;

import android.content.Context;

import com.lanrero.base.record.EEWRecord;

public class EEWRecordDAO extends BaseRecordDAO<EEWRecord> {

	public EEWRecordDAO(Context context) {
		this.createHelper(context, "eqDB", "eewRecord", new EEWRecord().getPropTypes());
	}
	
	
}
