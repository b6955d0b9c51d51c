/*
 * Mutable pair of a discount percent and its code, both kept as strings.
 */
package com.dravano.dravano_live.model;

public class DiscountCode {
    private String percent, code;

    /**
     * Leaves both fields null until the setters run.
     */
    public DiscountCode() {
    }

    public DiscountCode(String percent, String code) {
        this.percent = percent;
        this.code = code;
    }

    public String getPercent() { return percent; }
    public void setPercent(String percent) { this.percent = percent; }

    public String getCode() { return code; }
    public void setCode(String code) { this.code = code; }
}
