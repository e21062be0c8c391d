/*
 * Holds the state of one scan-and-upload session and runs its background work. loadData resolves a
 * config from the passed JSON, the local config table or the server, then setUp fills recipient,
 * use case, index fields and meta fields from the integration data. Captured, downloaded and
 * signature files build up in libFiles, and submit packs them with the field lists into a batch
 * directory and uploads it. Other methods depend on loadData finishing first, because
 * getDocByUseCase throws while useCase is still -1. Network and disk work runs on the io
 * scheduler, and results reach the listeners on mainScheduler.
 */
package com.vellaria.transflodocscan.zrefactor.c_model.session;

import com.google.gson.Gson;
import com.vellaria.transflodocscan.api.entity.PTCFieldModel;
import com.vellaria.transflodocscan.api.entity.PTCUploadReport;
import com.vellaria.transflodocscan.zrefactor.a_view._components.resource.messages.MessageListener;
import com.vellaria.transflodocscan.zrefactor.c_model.BaseModel;
import com.vellaria.transflodocscan.zrefactor.c_model.MVPModel;
import com.vellaria.transflodocscan.zrefactor.c_model.StringUtil;
import com.vellaria.transflodocscan.zrefactor.c_model._components._di.ComponentProvider;
import com.vellaria.transflodocscan.zrefactor.c_model._components.api.gateways.config.ApiConfigConverter;
import com.vellaria.transflodocscan.zrefactor.c_model._components.api.gateways.config.ApiPayloadFieldIndexValidation;
import com.vellaria.transflodocscan.zrefactor.c_model._components.api.gateways.config.ApiRspConfigWrp;
import com.vellaria.transflodocscan.zrefactor.c_model._components.api.gateways.config.ConfigApi;
import com.vellaria.transflodocscan.zrefactor.c_model._components.api.gateways.download.DownloadApi;
import com.vellaria.transflodocscan.zrefactor.c_model._components.api.gateways.upload.ApiRspUpload;
import com.vellaria.transflodocscan.zrefactor.c_model._components.api.gateways.upload.UploadApi;
import com.vellaria.transflodocscan.zrefactor.c_model._components.resources.FileSystem;
import com.vellaria.transflodocscan.zrefactor.c_model._components.resources.Image;
import com.vellaria.transflodocscan.zrefactor.c_model._components.resources.PhotoScan;
import com.vellaria.transflodocscan.zrefactor.c_model._components.resources.analytics.events.Code;
import com.vellaria.transflodocscan.zrefactor.c_model._components.resources.messages.Message;
import com.vellaria.transflodocscan.zrefactor.c_model._components.storage.ConfigTable;
import com.vellaria.transflodocscan.zrefactor.c_model._components.storage.CoreSettings;
import com.vellaria.transflodocscan.zrefactor.c_model._components.storage.FileManager;
import com.vellaria.transflodocscan.zrefactor.c_model.bean.Behavior;
import com.vellaria.transflodocscan.zrefactor.c_model.bean.Config;
import com.vellaria.transflodocscan.zrefactor.c_model.bean.Document;
import com.vellaria.transflodocscan.zrefactor.c_model.bean.ExternalAppInfo;
import com.vellaria.transflodocscan.zrefactor.c_model.bean.Field;
import com.vellaria.transflodocscan.zrefactor.c_model.bean.Pair;
import com.vellaria.transflodocscan.zrefactor.c_model.bean.Recipient;
import com.vellaria.transflodocscan.zrefactor.c_model.bean.file.LibFile;
import com.vellaria.transflodocscan.zrefactor.c_model.bean.file.Type;
import com.vellaria.transflodocscan.zrefactor.integration.IntegrationConfig;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class SessionModel extends BaseModel {

    /**
     * Every file in the session: captured pages, downloaded read-only documents and signatures.
     * deleteUnnecessaryFiles keeps on disk only the paths found here.
     */
    private List<LibFile> libFiles;
    /**
     * Index fields built with new Field(field) from the selected document's fields, so values set
     * through the methods below land on these entries.
     */
    private List<Field> fileFields;
    /**
     * External fields whose id matches no index field; BatchCreator receives them together with
     * fileFields.
     */
    private List<Pair<String, String>> hiddenFields;
    /**
     * Integration key/value pairs, looked up case-insensitively; they include the doctypeassign
     * entry used for automatic type assignment.
     */
    private List<Pair<String, String>> metaFields;
    private FileManager fileManager;

    @Inject
    ConfigApi configApi;
    @Inject
    DownloadApi downloadApi;
    @Inject
    UploadApi uploadApi;
    @Inject
    Scheduler mainScheduler;
    @Inject
    MessageListener messageListener;
    @Inject
    ConfigTable configTable;
    @Inject
    CoreSettings coreSettings;
    @Inject
    PhotoScan photoScan;
    @Inject
    FileSystem fileSystem;
    @Inject
    Image image;

    private String confirmationNumber;
    private String divisionId;
    /**
     * Stays -1 until setUp runs, and getDocByUseCase throws IllegalArgumentException for any value
     * outside 0..3.
     */
    private int useCase = -1;
    private Config config;
    private Recipient recipient;
    /**
     * Empty until a submit succeeds and stores the report's object id. Only a full clear
     * (accountTypeChange true) resets it.
     */
    private String uploadConfirmationNumber = "";
    private boolean hideConfView;
    private boolean enableBorderDetection;
    private int color;

    /**
     * Meta key whose value is the subtype id that getAutoAssignDocType looks up.
     */
    public static final String AUTO_DOC_TYPE_ASSIGN = "doctypeassign";

    public SessionModel() {
        // Injection must run before anything touches the @Inject fields. fileManager is created
        // directly instead.
        ComponentProvider.getInstance().getAppComponent().inject(this);
        libFiles = new ArrayList<>();
        fileFields = new ArrayList<>();
        hiddenFields = new ArrayList<>();
        metaFields = new ArrayList<>();
        fileManager = new FileManager();
    }

    /**
     * Parses the integration JSON, resolves the config, resets file data and runs setUp. The
     * listener receives the parsed object's documentInfoList, because setUp returns the same
     * instance it was given.
     */
    public void loadData(String json, final SuccessListener<List<DocumentInfo>> successListener,
                         final ErrorListener errorListener) {
        Observable.fromCallable(() -> {
            IntegrationConfig configResponse = new Gson().fromJson(json, IntegrationConfig.class);
            // A config embedded in the JSON wins over the stored one; the server is asked only
            // when both are null.
            config = getConfigFromLocalSource(configResponse);
            // No config passed in or stored locally: fetch it from the server and cache it
            if (config == null) {
                MVPModel.Response<ApiRspConfigWrp> response = configApi.fetchConfig();
                handleResponse(response);
                // The table is emptied before the insert, so it holds only the fresh config. That
                // config is then read back from the table.
                configTable.nuke();
                configTable.insert(new ApiConfigConverter().apiConfigResponseToConfig(response.getValue().config));
                config = configTable.get();
            }
            fileManager.createPhotoDir();
            // A new session starts from nothing, so hidden fields, meta fields and the upload
            // confirmation number are cleared along with the files.
            clearFileData(true);
            return setUp(configResponse).documentInfoList;
        }).subscribeOn(Schedulers.io())
          .observeOn(mainScheduler)
          .subscribe(infoList -> successListener.onSuccess(infoList),
                    error -> errorListener.onError((Exception) error));
    }

    /**
     * With accountTypeChange false, only files and index fields are cleared. submit uses that mode
     * so metaFields and uploadConfirmationNumber survive the upload for getExternalAppInfo.
     */
    private void clearFileData(boolean accountTypeChange) {
        fileFields.clear();
        libFiles.clear();
        fileManager.deleteAll();

        if (accountTypeChange) {
            hiddenFields.clear();
            metaFields.clear();
            uploadConfirmationNumber = "";
        }
    }

    private Config getConfigFromLocalSource(IntegrationConfig config) {
        return config.config == null
                ? configTable.get()
                : config.config;
    }

    public Recipient getRecipient() {
        return recipient;
    }

    /**
     * Removes every stored file whose path no current LibFile holds, then deletes the upload
     * directory that the batch step writes into.
     */
    public void deleteUnnecessaryFiles() {
        List<String> paths = new ArrayList<>();
        for (LibFile lf : libFiles) {
            paths.add(lf.getPath());
        }
        fileManager.deleteAllExcept(paths);
        fileManager.delete(fileManager.getDirUpload());
    }

    public Behavior getBehavior() {
        return config.getBehavior();
    }

    public int getUseCase() {
        return useCase;
    }

    public int getColor() {
        return color;
    }

    public boolean hideConfirmationView() {
        return hideConfView;
    }

    /**
     * Maps useCase to the default recipient's document: 0 general documents, 1 the photo document
     * of divisionId, 2 accidents, 3 claims. For example, useCase 1 with divisionId "D7" returns
     * r.getPhotoDocByDivisionId("D7").
     */
    public Document getDocByUseCase() {
        Document document;
        Recipient r = config.getDefaultRecipient();
        switch (useCase) {
            case 0:
                document = r.getDocument();
                break;
            case 1:
                document = r.getPhotoDocByDivisionId(divisionId);
                break;
            case 2:
                document = r.getAccidents();
                break;
            case 3:
                document = r.getClaims();
                break;
            default:
                throw new IllegalArgumentException();
        }
        return document;
    }

    /**
     * Types without a subtype are skipped because the required flag lives on the subtype. The
     * result is the set that submitWithDocTypeCheck demands.
     */
    public List<Type> getRequiredTypes() {
        List<Type> types = getDocByUseCase().getTypes();
        List<Type> reqTypes = new ArrayList<>();
        for (Type t : types) {
            if (!t.hasSubType()) {
                continue;
            }
            if (t.getSubType().isRequired()) {
                reqTypes.add(t);
            }
        }
        return reqTypes;
    }

    /**
     * Order matters here. recipient and useCase must be set before getDocByUseCase is called, and
     * fileFields must be filled before setExternalFields writes into them. addDocTypes changes the
     * config's Document itself, so required flags stay for the rest of the session.
     */
    private IntegrationConfig setUp(IntegrationConfig config) {
        recipient = this.config.findById(config.recipientId);
        useCase = config.useCase;
        hideConfView = false;
        color = config.colorType;
        divisionId = config.divisionId;
        enableBorderDetection = config.enableBorderDetection;
        confirmationNumber = config.confirmationNumber;

        fileFields.clear();
        for (Field field : getDocByUseCase().getFields()) {
            fileFields.add(new Field(field));
        }
        setMetaFields(config.metaFields);
        addDocTypes(config.ptcReqDocTypes);
        setExternalFields(config.ptcFieldsModel);
        return config;
    }

    /**
     * The loop does not break, so the last matching pair wins. An absent key yields "".
     */
    private String findMetaField(String key) {
        String value = "";
        for (Pair<String, String> meta : metaFields) {
            if (meta.getKey().equalsIgnoreCase(key)) {
                value = meta.getValue();
            }
        }
        return value;
    }

    /**
     * Returns a new Type built from the match, or null when no subtype id equals the key ignoring
     * case.
     */
    private Type findDocType(String key) {
        for (Type type : getDocByUseCase().getTypes()) {
            if (type.hasSubType() && type.getSubType().getId().equalsIgnoreCase(key)) {
                return new Type(type);
            }
        }
        return null;
    }

    /**
     * Null when there is no doctypeassign meta value or no subtype with that id.
     */
    public Type getAutoAssignDocType() {
        return findDocType(findMetaField(AUTO_DOC_TYPE_ASSIGN));
    }

    private void setMetaFields(List<PTCFieldModel> meta) {
        metaFields.clear();
        for (PTCFieldModel m : meta) {
            metaFields.add(new Pair<>(m.getId(), m.getValue()));
        }
    }

    /**
     * Collects the document's subtype ids and skips requested ids that are not among them. For
     * each known id, the subtype from findSubType is marked required. For example, ["BOL"] with a
     * BOL subtype present makes getRequiredTypes include BOL.
     */
    private void addDocTypes(List<String> ptcReqDocTypes) {
        Document doc = getDocByUseCase();
        Map<String, Type> types = new HashMap<>();
        for (Type type : doc.getTypes()) {
            if (type.hasSubType()) {
                types.put(type.getSubType().getId(), type);
            }
        }
        for (String id : ptcReqDocTypes) {
            if (!types.containsKey(id)) {
                continue;
            }
            Type.SubType subType = doc.findSubType(id);
            if (subType == null) {
                // Appends a required "Document" type carrying only the id when findSubType returns
                // null.
                Type type = new Type("Document", new Type.SubType(id, null, true));
                doc.getTypes().add(type);
            } else {
                subType.setRequired(true);
            }
        }
    }

    /**
     * A field matches when either its id or its usageType equals the external id, ignoring case. A
     * later external entry with the same id overwrites an earlier value.
     */
    private void setExternalFields(List<PTCFieldModel> externalFields) {
        for (PTCFieldModel field : externalFields) {
            for (Field f : fileFields) {
                if (f.id.equalsIgnoreCase(field.getId()) || f.usageType.equalsIgnoreCase(field.getId())) {
                    f.setValue(field.getValue());
                }
            }
        }
    }

    /**
     * Fills only index fields that are still empty, matched by exact id. Unknown ids go to
     * hiddenFields, and a field that already has a value keeps it without being added to
     * hiddenFields.
     */
    private void setFieldsForViewAndSign(List<PTCFieldModel> external) {
        for (PTCFieldModel field : external) {
            Field f = findField(field.getId());
            if (f != null && StringUtil.isEmpty(f.value)) {
                f.setValue(field.getValue());
                continue;
            }
            if (f == null) {
                hiddenFields.add(new Pair<>(field.getId(), field.getValue()));
            }
        }
    }

    private Field findField(String key) {
        for (Field field : fileFields) {
            if (field.id.equals(key)) {
                return field;
            }
        }
        return null;
    }

    /**
     * New pairs are collected first and compared only against the existing metaFields. External
     * [X, x] with no X already stored therefore adds both.
     */
    private void setMetaFieldsForViewAndSign(List<PTCFieldModel> external) {
        List<Pair<String, String>> p = new ArrayList<>();
        for (PTCFieldModel m : external) {
            if (findPair(m.getId(), metaFields) == null) {
                p.add(new Pair<>(m.getId(), m.getValue()));
            }
        }
        metaFields.addAll(p);
    }

    private Pair<String, String> findPair(String key, List<Pair<String, String>> pairs) {
        for (Pair<String, String> p : pairs) {
            if (p.getKey().equalsIgnoreCase(key)) {
                return p;
            }
        }
        return null;
    }

    /**
     * When the recipient lacks integrationIndexValidation, success is reported at once with 0 on
     * the calling thread. Otherwise the server call runs on io; its result is ignored and success
     * gets 0, while failures go through logError with VALIDATE_FIELDS.
     */
    public void validateIndexFields(List<Pair<String, String>> packageFields,
                                    final SuccessListener successListener, final ErrorListener errorListener) {
        if (getRecipient().getFeatures().integrationIndexValidation) {
            Observable.fromCallable(() -> {
                List<Pair<String, String>> errors = new ArrayList<>();

                // The payload carries the name of the field whose usage is "driverid", or null
                // when there is none.
                Field driverField = findFieldByUsage("driverid");
                String field = driverField == null ? null : driverField.name;
                ApiPayloadFieldIndexValidation payload = new ApiPayloadFieldIndexValidation(
                        getRecipient().getRecipientId(),
                        field,
                        coreSettings.get("user.email", null),
                        coreSettings.get("phone.number", null),
                        errors,
                        packageFields);
                configApi.fieldIndexValidation(payload);
                return 0;
            }).subscribeOn(Schedulers.io())
              .observeOn(mainScheduler)
              .subscribe(nothing -> successListener.onSuccess(nothing), error -> {
                  logError(error, errorListener, Code.VALIDATE_FIELDS);
              });
        } else {
            successListener.onSuccess(0);
        }
    }

    private Field findFieldByUsage(String key) {
        for (Field f : fileFields) {
            if (f.usageType.equalsIgnoreCase(key)) {
                return f;
            }
        }
        return null;
    }

    /**
     * Exact id match; when customFields repeats a key, the later pair's value is the one kept.
     */
    public void setFileFields(List<Pair<String, String>> customFields) {
        for (Field f : fileFields) {
            for (Pair<String, String> pair : customFields) {
                if (f.id.equals(pair.getKey())) {
                    f.setValue(pair.getValue());
                }
            }
        }
    }

    public List<Field> getFileFields() {
        return fileFields;
    }

    public void addFile(LibFile libF) {
        libFiles.add(libF);
    }

    private void addFiles(List<LibFile> files) {
        libFiles.addAll(files);
    }

    /**
     * The cached signature is shared across documents, so its file is kept; any other signature
     * file is removed from the list and disk. The document's reference is cleared afterwards
     * either way.
     */
    public void removeSignatureFromFile(LibFile libF) {
        LibFile doc = LibFileHelper.find(libFiles, libF.getSignature());
        if (!doc.isCached()) {
            removeFile(doc);
        }
        libF.removeSignature();
    }

    public void removeFile(LibFile libF) {
        libFiles.remove(libF);
        fileManager.delete(libF.getPath());
    }

    public List<LibFile> getLibFiles() {
        return libFiles;
    }

    /**
     * Considers only non-read-only files of typeId and returns true when there are none.
     */
    public boolean checkIfAllHaveFileType(String typeId) {
        List<LibFile> files = getFilesByType(typeId);
        for (LibFile file : files) {
            if (!file.getType().hasSubType()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Read-only files, meaning downloaded documents and the cached signature, are excluded, so
     * only user-added files are returned.
     */
    public List<LibFile> getFilesByType(String typeId) {
        List<LibFile> files = new ArrayList<>();
        for (LibFile file : libFiles) {
            if (file.getType().getId().equals(typeId) && !file.isReadOnly()) {
                files.add(file);
            }
        }
        return files;
    }

    public void removeCachedSignature() {
        LibFile sig = getCachedSignature();
        if (sig != null) {
            removeFile(sig);
        }
    }

    /**
     * The cached signature is the LibFile whose type id is "Signature" and whose cached flag is
     * set.
     */
    public LibFile getCachedSignature() {
        for (LibFile file : libFiles) {
            if ("Signature".equals(file.getType().getId()) && file.isCached()) {
                return file;
            }
        }
        return null;
    }

    /**
     * Adds the cached signature to libFiles on first use, then looks it up again so the document
     * gets that file's id.
     */
    public void applyCachedSignatureToFile(long idFile) {
        LibFile lf = LibFileHelper.find(libFiles, idFile);
        if (getCachedSignature() == null) {
            addCachedSignature();
        }
        lf.setSignature(getCachedSignature().getId());
    }

    public boolean hasCachedSignature() {
        return fileManager.hasCachedSignature();
    }

    public interface MissingDocumentTypeListener {
        void onDocumentsMissing(List<Type> missingTypes);
    }

    /**
     * Every required type needs at least one non-read-only "Document" file with the same subtype
     * id. For example, if BOL and POD are required but only a BOL page exists, the listener
     * receives [POD] and nothing is uploaded.
     */
    public void submitWithDocTypeCheck(final SuccessListener<PTCUploadReport> successListener,
                                       final ErrorListener errorListener,
                                       final MissingDocumentTypeListener listener) {

        final List<Type> requiredTypes = getRequiredTypes();
        final List<LibFile> documents = getFilesByType("Document");
        final List<Type> missing = new ArrayList<>();

        for (Type t : requiredTypes) {
            boolean notFound = true;
            for (LibFile doc : documents) {
                if (doc.getType().getSubType().getId().equals(t.getSubType().getId())) {
                    notFound = false;
                }
            }
            if (notFound) {
                missing.add(t);
            }
        }
        if (missing.isEmpty()) {
            submit(successListener, errorListener);
        } else {
            listener.onDocumentsMissing(missing);
        }
    }

    public void submit(final SuccessListener<PTCUploadReport> successListener, final ErrorListener errorListener) {
        Observable.fromCallable(() -> {
            BatchCreator batchCreator = new BatchCreator(
                    getDocByUseCase().getScanningOptions().canSignDocuments(),
                    fileManager,
                    image,
                    config.getBehavior(),
                    photoScan,
                    fileSystem);

            // Signatures that no document references are dropped from libFiles before the batch is
            // built, so they are not packed.
            deleteUnusedSignatures();

            File directory = batchCreator.execute(useCase, divisionId, recipient.getRecipientId(),
                    fileFields, hiddenFields, libFiles, metaFields);

            MVPModel.Response<ApiRspUpload> response = submit(directory);
            ApiRspUpload.ApiRspReport report = response.getValue().getNotification();
            // Kept so getExternalAppInfo can pass it on after the upload.
            uploadConfirmationNumber = report.getObjectId();

            return new PTCUploadReport(report.getNotificationId(), report.getRecipientId(),
                    report.getTitle(), report.getObjectId(), report.getTimeStamp(),
                    report.getMessageHtml(), report.getObjectType());
        }).subscribeOn(Schedulers.io())
          .observeOn(mainScheduler)
          .subscribe(report -> {
            // Files and index fields are cleared, but meta fields and the confirmation number
            // stay. messageListener gets message 1 with the report before the caller's listener
            // does.
            clearFileData(false);
            messageListener.handleMessage(null, new Message<>(1, report));
            successListener.onSuccess(report);
        }, error -> {
            // On failure the files still listed stay on disk and the upload directory is removed,
            // so the same files can be submitted again.
            deleteUnnecessaryFiles();
            logError(error, errorListener, Code.SUBMIT_FILES);
        });
    }

    private void deleteUnusedSignatures() {
        List<LibFile> gone = new ArrayList<>();
        for (LibFile libF : libFiles) {
            if ("Signature".equals(libF.getType().getId()) && !isSignatureUsed(libF.getId())) {
                gone.add(libF);
            }
        }
        libFiles.removeAll(gone);
    }

    private boolean isSignatureUsed(long id) {
        for (LibFile libF : libFiles) {
            // A signature counts as used only when a document file stores its id as its signature.
            if (libF.isDocument() && libF.getSignature() == id) {
                return true;
            }
        }
        return false;
    }

    private MVPModel.Response<ApiRspUpload> submit(File directory) throws Exception {
        // The document's scanning options decide whether the upload goes through the signature
        // endpoint.
        if (getDocByUseCase().getScanningOptions().canSignDocuments()) {
            return uploadApi.uploadFilesWithSignature(directory);
        } else {
            return uploadApi.uploadFiles(directory);
        }
    }

    /**
     * Downloads the batch only while no read-only documents are held, so repeated calls return the
     * already downloaded set. The download also fills empty index fields, hidden fields and
     * missing meta fields.
     */
    public void getDocumentsToSign(final SuccessListener<List<LibFile>> successListener,
                                   final ErrorListener errorListener) {
        Observable.fromCallable(() -> {
            if (filterReadOnlyDocuments().isEmpty()) {
                BatchParser parser = new BatchParser(downloadApi, fileManager);
                BatchParser.Response response = parser.execute(getDocByUseCase(), recipient.getRecipientId(),
                        confirmationNumber);
                addFiles(response.getLibFiles());
                setFieldsForViewAndSign(response.getPtcFieldModels());
                setMetaFieldsForViewAndSign(response.getPtcMetaFields());
            }
            return filterReadOnlyDocuments();
        }).subscribeOn(Schedulers.io())
          .observeOn(mainScheduler)
          .subscribe(result -> successListener.onSuccess(result), error -> {
            logError(error, errorListener, Code.GET_FILES);
        });
    }

    /**
     * Does nothing when FileManager reports no cached signature on disk. The id comes from
     * System.nanoTime, and the file is flagged read-only and cached so getFilesByType skips it and
     * removeSignatureFromFile keeps it.
     */
    private void addCachedSignature() {
        if (fileManager.hasCachedSignature()) {
            File sig = fileManager.getCachedSignature();
            LibFile file = new LibFile(
                    System.nanoTime(),
                    sig.getAbsolutePath(),
                    sig.getName(),
                    3,
                    new Type("Signature", new Type.SubType("Signature", "Signature", false)));
            file.setReadOnly(true);
            file.setCached(true);
            addFile(file);
        }
    }

    public boolean enableBorderDetection() {
        return enableBorderDetection;
    }

    /**
     * Read-only documents are the ones added by getDocumentsToSign.
     */
    private List<LibFile> filterReadOnlyDocuments() {
        List<LibFile> readOnly = new ArrayList<>();
        for (LibFile lf : libFiles) {
            if (lf.isDocument() && lf.isReadOnly()) {
                readOnly.add(lf);
            }
        }
        return readOnly;
    }

    public LibFile findLibFile(long id) {
        return LibFileHelper.find(libFiles, id);
    }

    /**
     * Builds the return data for the calling app from metaFields, the upload's confirmation number
     * and the confirmation number passed in at setUp.
     */
    public ExternalAppInfo getExternalAppInfo() {
        return new Redirect().execute(
                metaFields,
                uploadConfirmationNumber,
                confirmationNumber
        );
    }

    /**
     * Stored under the "udid" key in CoreSettings.
     */
    public void setInstanceId(String id) {
        coreSettings.set("udid", id);
    }
}
