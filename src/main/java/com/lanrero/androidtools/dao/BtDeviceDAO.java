/*
 * Stores Bluetooth device rows in the bt_devices table through BtDeviceSQLiteHelper, which the
 * base class opens for writing. create inserts a row from positional arguments, getAll reads every
 * row back into BtDevice objects, and update rewrites a row by id.
 */
package com.lanrero.androidtools.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.lanrero.androidtools.entity.BtDevice;

import java.util.ArrayList;
import java.util.List;

public class BtDeviceDAO extends BaseDAO<BtDevice> {

    public BtDeviceDAO(Context context) {
        super(new BtDeviceSQLiteHelper(context));
    }

    @Override
    public BtDevice create(Object... objs) {
        BtDevice rtn = new BtDevice();

        // With no arguments nothing is inserted, and the returned device keeps its default id.
        if (objs != null && objs.length > 0) {
            ContentValues contentValues = new ContentValues();
            int index = 0;

            // Arguments are read by position: 0 is the address, 1 the name and 2 the network
            // address; any further ones are ignored. Example: create(a, 7, 3), with an address a
            // that passes the check, stores a, an empty name (7 is not a String) and 3.
            for (Object obj : objs) {
                String value;

                switch (index) {
                    case 0:
                        if (obj instanceof String) {
                            value = (String) obj;

                            // An address that fails the check is left out. Since the column is NOT
                            // NULL, the insert then fails and setId receives -1, the failure value
                            // of SQLiteDatabase.insert.
                            if (BtDevice.isVerifiedAddress(value)) {
                                contentValues.put(BtDeviceSQLiteHelper.COLUMN_ADDRESS, value);
                            }
                        }

                        break;
                    case 1:
                        value = "";

                        if (obj instanceof String) {
                            value = (String) obj;
                        }

                        contentValues.put(BtDeviceSQLiteHelper.COLUMN_NAME, value);
                        break;
                    case 2:
                        if (obj instanceof Integer) {
                            contentValues.put(BtDeviceSQLiteHelper.COLUMN_NETADDRESS, (Integer) obj);
                        }
                        break;
                }

                index++;
            }

            // Passing COLUMN_ID as the null column hack lets an empty ContentValues still form a
            // valid INSERT.
            long rowId = db.insert(BtDeviceSQLiteHelper.TABLE_BT_DEVICES, BtDeviceSQLiteHelper.COLUMN_ID, contentValues);
            rtn.setId(rowId);
        }

        return rtn;
    }

    @Override
    public List<BtDevice> getAll() {
        List<BtDevice> deviceList = new ArrayList<>();

        // The order here fixes the cursor indexes 0 to 3 that are read below.
        String[] tableColumns = {BtDeviceSQLiteHelper.COLUMN_ID,
                BtDeviceSQLiteHelper.COLUMN_ADDRESS,
                BtDeviceSQLiteHelper.COLUMN_NAME,
                BtDeviceSQLiteHelper.COLUMN_NETADDRESS};

        Cursor cursor = db.query(BtDeviceSQLiteHelper.TABLE_BT_DEVICES,
                tableColumns, null, null, null, null, null);

        // On an empty table, moveToFirst finds no row, isAfterLast is true and the empty list is
        // returned.
        cursor.moveToFirst();

        while (!cursor.isAfterLast()) {
            BtDevice device = new BtDevice();

            device.setId(cursor.getInt(0));
            device.setAddress(cursor.getString(1));
            device.setName(cursor.getString(2));
            device.setNetAddress(cursor.getInt(3));

            deviceList.add(device);
            cursor.moveToNext();
        }
        cursor.close();

        return deviceList;
    }

    public boolean update(BtDevice btDev) {
        ContentValues args = new ContentValues();

        args.put(BtDeviceSQLiteHelper.COLUMN_NAME, btDev.getName());
        args.put(BtDeviceSQLiteHelper.COLUMN_ADDRESS, btDev.getAddress());
        args.put(BtDeviceSQLiteHelper.COLUMN_NETADDRESS, btDev.getNetAddress());

        // Returns true when at least one row with the device's id was changed.
        int rows = db.update(tableName, args, BaseDbHelper.COLUMN_ID + "=" + btDev.getId(), null);

        return rows > 0;
    }
}
