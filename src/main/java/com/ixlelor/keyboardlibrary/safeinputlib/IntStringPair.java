/*
 * Holds an integer code paired with a string label, both set at construction and read only through
 * getters.
 */
package com.ixlelor.keyboardlibrary.safeinputlib;

class IntStringPair
{
    private Integer code;
        
    public IntStringPair(Integer code, String label)
    {
        super();
        this.code = code;
        this.label = label;
    }
    private String label;
    public Integer getCode()
    {
        return code;
    }
    public String getLabel()
    {
        return label;
    }
}
