package com.vellaria.transflodocscan.zrefactor.c_model.session;

/**
 * One entry of the caller's documentInfoList, handed back by loadData; the module reads none of
 * its values.
 */
public class DocumentInfo {
}
