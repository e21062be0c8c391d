/*
 * Carries the calling app's settings in public fields with no logic. The config, recipient, use
 * case, colour, division and confirmation values sit beside lists of fields, required document
 * types and document infos.
 */
package com.vellaria.transflodocscan.zrefactor.integration;

import com.vellaria.transflodocscan.api.entity.PTCFieldModel;
import com.vellaria.transflodocscan.zrefactor.c_model.bean.Config;
import com.vellaria.transflodocscan.zrefactor.c_model.session.DocumentInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The calling app's integration JSON, as the module's entry screen receives it.
 */
public class IntegrationConfig {

    public Config config;
    public String recipientId;
    public int useCase;
    public int colorType;
    public String divisionId;
    public boolean enableBorderDetection;
    public String confirmationNumber;
    /**
     * The lists start empty instead of null, so code that never sets them still reads empty lists.
     */
    public List<PTCFieldModel> metaFields = new ArrayList<>();
    public List<String> ptcReqDocTypes = new ArrayList<>();
    public List<PTCFieldModel> ptcFieldsModel = new ArrayList<>();
    public List<DocumentInfo> documentInfoList = new ArrayList<>();
}
