package com.velnetor.walletlib.http.model;

/**
 * A province that bank branches can be picked in.
 */
public class Province {

    public String provinceName;
    public String provinceCode;
}
