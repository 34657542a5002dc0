/*
 * Holds one option row's label text, an integer id and its checked state, which RecyclePassPref
 * reads to fill a label and a check box.
 */
package com.dallavel.bignotefree.adapters;

public class PassPOJO {
    private int id;
    private String textPrefPass;
    private boolean isChecked;

    /**
     * Arguments come as text, then id, then checked flag.
     */
    public PassPOJO(String textPrefPass, int id, boolean isCheked) {
        this.textPrefPass = textPrefPass;
        this.id = id;
        this.isChecked = isCheked;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTextPrefPass() {
        return textPrefPass;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setTextPrefPass(String textPrefPass) {
        this.textPrefPass = textPrefPass;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }
}
