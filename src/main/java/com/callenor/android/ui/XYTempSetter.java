/*
 * Extends an X/Y setter panel with a temperature field and a temperature-enable flag. initVaule
 * looks up the temperature views and shows the current temp in the field. setValues parses the
 * field back into temp, and autoUpdate can fill the field from live readings while the auto-input
 * box is checked. Unchecking that box restores the value last given to setTemp.
 */
package com.callenor.android.ui;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.lanrero.androidtools.system.AndroidFormatManager;
import com.lanrero.base.system.FormatManager;
import com.lanrero.tiltViewUtility.R;

import org.apache.commons.lang3.StringUtils;

public class XYTempSetter extends XYSetter {
    protected TextView tempLabel;
    protected EditText tempSetter;
    private float temp;
    private int tempEnable;
    /**
     * Holds the value from the last setTemp call, so switching back to manual entry can undo the
     * live readings written into the field.
     */
    private float origiTemp;

    public XYTempSetter(Context context) {
        super(context, R.layout.x_y_temp_setter);
    }

    public XYTempSetter(Context context, boolean isAutoInput) {
        super(context, null);
        this.context = context;
        // The layout is chosen only after the parent call, then initVaule is called explicitly
        // with it set.
        this.layId = isAutoInput ? R.layout.auto_x_y_temp_setter
                : R.layout.x_y_temp_setter;
        this.isAutoInput = isAutoInput;
        initVaule();
    }

    public XYTempSetter(Context context, int layId) {
        super(context, layId);
    }

    @Override
    protected void initVaule() {
        super.initVaule();
        tempLabel = (TextView) root.findViewById(R.id.tempLabel);
        tempSetter = (EditText) root.findViewById(R.id.tempSetter);

        checkViewType(tempLabel);
        checkViewType(tempSetter);

        // Shows temp in the new field, which is 0 unless setTemp ran earlier.
        setTemp(temp);

    }

    public float getTemp() {
        return temp;
    }

    public void setTemp(float temp) {
        this.temp = temp;
        this.origiTemp = temp;
        // tempSetter is null until initVaule has run, so before that the value is only stored;
        // setTemp(21.5f) later shows "21.5".
        if (tempSetter != null)
            tempSetter.setText(temp + "");
    }

    protected void setValues() {
        super.setValues();
        String tempStr = FormatManager.toPureNumberString(tempSetter.getText()
                .toString());
        // A blank cleaned string leaves temp at its previous value instead of letting parseFloat
        // throw.
        if (!StringUtils.isBlank(tempStr))
            temp = Float.parseFloat(tempStr);
    }

    public int getTempEnable() {
        return tempEnable;
    }

    public void setTempEnable(int tempEnable) {
        this.tempEnable = tempEnable;
        if (tempLabel != null && tempLabel instanceof CheckBox)
            ((CheckBox) tempLabel).setChecked(tempEnable == 1);
    }

    @Override
    public void autoUpdate(Object[] objects) {
        // [0:时间，1:倾角；2:温度] Object
        super.autoUpdate(objects);

        // A plain Object[] holding Floats fails the instanceof check and is ignored.
        if (objects != null && objects.length >= 3 && autoInput != null
                && objects instanceof Float[]) {
            Float[] values = (Float[]) objects;

            boolean isAuto = autoInput.isChecked();

            if (isAuto) {

                tempSetter.setText(FormatManager.formatDecimalValue(values[2]));
            }

            // The field is read-only while auto input feeds it and editable otherwise.
            tempSetter.setEnabled(!isAuto);
        }

    }

    @Override
    public boolean verifyValues() {
        if (!super.verifyValues())
            return false;

        if (!AndroidFormatManager.verifyEditText(tempSetter, context))
            return false;

        return true;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        super.onCheckedChanged(buttonView, isChecked);

        if (buttonView.equals(tempLabel)) {
            // Kept as 1 or 0, matching setTempEnable, which checks the box only for 1.
            tempEnable = isChecked ? 1 : 0;

            return;
        }

        if (buttonView.equals(autoInput)) {

            // Clears any error message left on the field by an earlier verifyValues.
            tempSetter.setError(null);

            if (!isChecked)
                tempSetter.setText(FormatManager.formatDecimalValue(origiTemp));

            return;
        }
    }
}
