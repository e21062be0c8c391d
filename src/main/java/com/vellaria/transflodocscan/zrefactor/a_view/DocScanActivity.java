/*
 * Entry screen that another app starts with an integration JSON extra. On a fresh start it sets up
 * both dependency providers; the shared SessionModel then parses the JSON and fetches the
 * documents to sign, and the list shows them with a signed marker. Tapping a row opens the viewer
 * for that file. Submit validates the session's index fields, uploads with a document-type check,
 * and on success relaunches the calling app and finishes. Every failure appears as an alert with
 * the exception's message.
 */
package com.vellaria.transflodocscan.zrefactor.a_view;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.vellaria.transflodocscan.R;
import com.vellaria.transflodocscan.zrefactor.b_presenter._di.PresenterComponentProvider;
import com.vellaria.transflodocscan.zrefactor.c_model._components._di.ComponentProvider;
import com.vellaria.transflodocscan.zrefactor.c_model.bean.ExternalAppInfo;
import com.vellaria.transflodocscan.zrefactor.c_model.bean.Field;
import com.vellaria.transflodocscan.zrefactor.c_model.bean.Pair;
import com.vellaria.transflodocscan.zrefactor.c_model.bean.file.LibFile;
import com.vellaria.transflodocscan.zrefactor.c_model.bean.file.Type;
import com.vellaria.transflodocscan.zrefactor.c_model.session.SessionModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The module's entry: another app starts it with its integration JSON. Lists the documents to
 * sign; submit uploads them and returns to the calling app.
 */
public class DocScanActivity extends AppCompatActivity {

    public static final String EXTRA_INTEGRATION = "integration";

    private SessionModel sessionModel;
    private ArrayAdapter<String> adapter;
    private List<LibFile> documents = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a fresh start rebuilds the providers and so begins a new session; a recreated
        // activity keeps using the existing ones. ComponentProvider comes first because
        // BaseModel.logError reads its context.
        if (savedInstanceState == null) {
            ComponentProvider.init(this);
            PresenterComponentProvider.init();
        }
        // This is the same SessionModel the presenters receive, since both come from the one
        // singleton-scoped PresenterComponent.
        sessionModel = PresenterComponentProvider.getPresenterComponent().sessionModel();
        setContentView(R.layout.docscan_activity_session);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ListView list = findViewById(R.id.docscan_documents);
        list.setAdapter(adapter);
        // The row position indexes documents directly, which holds because showDocuments adds one
        // row per file in list order.
        list.setOnItemClickListener((parent, view, position, id) -> startActivity(
                new Intent(this, SignDocumentViewerActivity.class)
                        .putExtra(SignDocumentViewerActivity.EXTRA_FILE_ID, documents.get(position).getId())));
        findViewById(R.id.docscan_submit).setOnClickListener(v -> submit());
        if (savedInstanceState == null) {
            // Parsing runs first and the document fetch runs only after it succeeds; a failure at
            // either step shows an alert.
            sessionModel.loadData(getIntent().getStringExtra(EXTRA_INTEGRATION),
                    info -> sessionModel.getDocumentsToSign(files -> {
                        documents = files;
                        showDocuments();
                    }, this::showError), this::showError);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilt on every resume, so a signature added or removed in the viewer shows when the
        // user comes back.
        showDocuments();
    }

    private void showDocuments() {
        adapter.clear();
        for (LibFile file : documents) {
            // Signed files are shown through the docscan_signed format with their name; unsigned
            // files show the bare name.
            adapter.add(file.hasSignature() ? getString(R.string.docscan_signed, file.getName()) : file.getName());
        }
    }

    private void submit() {
        // Each session field's id and value become one pair in the validation list.
        List<Pair<String, String>> fields = new ArrayList<>();
        for (Field field : sessionModel.getFileFields()) {
            fields.add(new Pair<>(field.id, field.value));
        }
        // Submission starts only after validation succeeds. The third callback receives the
        // missing types and joins their subtype ids: two types with subtypes A and B produce "A,
        // B" in the missing-types message.
        sessionModel.validateIndexFields(fields, ok -> sessionModel.submitWithDocTypeCheck(
                report -> returnToCaller(), this::showError, missing -> {
                    List<String> ids = new ArrayList<>();
                    for (Type type : missing) {
                        ids.add(type.getSubType().getId());
                    }
                    showError(new Exception(getString(R.string.docscan_missing_types, String.join(", ", ids))));
                }), this::showError);
    }

    private void returnToCaller() {
        ExternalAppInfo info = sessionModel.getExternalAppInfo();
        // Without caller info the module just finishes.
        if (info != null) {
            // Opens the target package's launcher activity in a new task, carrying each extra pair
            // as a string extra.
            Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(info.getTarget()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            for (Pair<String, String> extra : info.getExtras()) {
                intent.putExtra(extra.getKey(), extra.getValue());
            }
            startActivity(intent);
        }
        finish();
    }

    private void showError(Exception error) {
        // Only the message is shown; a null message gives an alert with no text.
        new AlertDialog.Builder(this).setMessage(error.getMessage()).setPositiveButton(android.R.string.ok, null).show();
    }
}
