package com.vellaria.transflonowplus.v2.mvvm.model;

/**
 * The base of the v2 models.
 */
public abstract class BaseModel {
}
