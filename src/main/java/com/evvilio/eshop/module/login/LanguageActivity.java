/*
 * Lets the user pick Chinese or English and, on a tap, announces the choice and restarts either
 * the login screen or the main screen. onCreate reads which screen opened it, builds the list
 * through initView, and then fills it through loadLanguages. The adapter wraps the same languages
 * list that loadLanguages refills in place, so notifyDataSetChanged is enough to show the entries.
 * A tap marks the new row, unmarks the old one tracked by selectedPosition, and hands
 * selectedLanguage to applyLanguage, which posts a LanguageEvent and clears the task.
 */
package com.evvilio.eshop.module.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evvilio.eshop.R;
import com.evvilio.eshop.base.BaseSupportActivity;
import com.evvilio.eshop.base.listener.OnItemClickListener;
import com.evvilio.eshop.model.dto.Language;
import com.evvilio.eshop.model.dto.UserInfo;
import com.evvilio.eshop.model.event.LanguageEvent;
import com.evvilio.eshop.module.login.adapter.LanguageAdapter;
import com.evvilio.eshop.module.main.MainActivity;
import com.evvilio.eshop.util.AppUtils;

import java.util.ArrayList;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class LanguageActivity extends BaseSupportActivity {

    @BindView(R.id.recycler_View)
    protected RecyclerView recyclerView;
    @BindView(R.id.title_operation)
    protected TextView title_operation;
    @BindView(R.id.title)
    protected TextView title;
    @BindView(R.id.img_back)
    protected ImageView back;
    private LanguageAdapter adapter;
    private ArrayList<Language> languages;
    /**
     * -1 means no row is selected. loadLanguages sets this to the index of the entry whose country
     * matches the current one; with a country such as "FR" it stays -1.
     */
    private int selectedPosition = -1;
    private Language selectedLanguage;

    private boolean fromLogin;
    /**
     * The extra key shared by showLanguageActivity and onCreate. A missing extra reads as false,
     * so MainActivity becomes the target.
     */
    private static String fromLoginKey = "FromLogin";

    /**
     * Passing true sends a later choice back to LoginActivity; passing false sends it to
     * MainActivity.
     */
    public static void showLanguageActivity(Context context, boolean fromLogin){
        Bundle bundle = new Bundle();
        bundle.putBoolean(fromLoginKey, fromLogin);
        AppUtils.startActivityWithBundle(context, LanguageActivity.class, bundle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fromLogin = getIntent().getBooleanExtra(fromLoginKey, false);
        // The list must exist before initView, because the adapter is built over this very
        // instance. loadLanguages clears and refills it rather than replacing it.
        languages = new ArrayList<>();
        initView();
        loadLanguages();
    }

    @Override
    public void onPermissionSuccess() {

    }

    @Override
    public void onPermissionFail() {

    }

    private void initView(){
        title.setText(R.string.more_language);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new LanguageAdapter(this, languages);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Language language = (Language) adapter.getItem(position);
                // The tapped row is marked before the old one is unmarked. When the tapped row is
                // already the selected one, it keeps its mark.
                language.setSelected(true);
                // The bounds check skips un-marking when nothing was selected yet (-1), and the
                // position check when the tapped row is already the selected one.
                if(selectedPosition >= 0 && selectedPosition < languages.size() && selectedPosition != position){
                    Language language1 = (Language) adapter.getItem(selectedPosition);
                    language1.setSelected(false);
                }
                adapter.notifyItemChanged(position);
                // Both the new row and the previous row are redrawn. Tapping the already-selected
                // row refreshes it twice.
                adapter.notifyItemChanged(selectedPosition);
                selectedPosition = position;
                selectedLanguage = language;
                // applyLanguage runs straight away, so a single tap both selects a language and
                // leaves this screen.
                applyLanguage();
            }
        });
    }

    private void loadLanguages(){
        languages.clear();
        String country = null;
        // A stored language takes precedence over the device locale. For example, a stored country
        // "US" selects English even on a device set to CN.
        Language language1 = UserInfo.getInstance().getLanguageByObj();
        if(null != language1){
            country = language1.getCountry();
        }else {
            country = Locale.getDefault().getCountry();
        }
        // Each entry starts out selected only when its country matches ignoring case. "cn" selects
        // this entry, while a country other than CN or US selects neither.
        language1 = new Language("\u4e2d\u6587\u7b80\u4f53", "CN".equalsIgnoreCase(country), "zh", "CN", true);
        Language language2 = new Language("English", "US".equalsIgnoreCase(country), "en", "US", true);
        languages.add(language1);
        languages.add(language2);
        // The first selected entry sets selectedPosition, and the scan stops there.
        for(int i=0;i<languages.size();++i) {
            if(languages.get(i).isSelected()){
                selectedPosition = i;
                break;
            }
        }
        adapter.notifyDataSetChanged();
    }

    private void applyLanguage(){
        // The event is posted before the new screen starts. NEW_TASK together with CLEAR_TASK
        // removes the existing activities so the target starts a fresh task, and finish() closes
        // this one as well.
        EventBus.getDefault().post(new LanguageEvent(selectedLanguage));
        Intent intent = null;
        if(fromLogin){
            intent = new Intent(LanguageActivity.this, LoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
        } else {
            intent = new Intent(LanguageActivity.this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        startActivity(intent);
        finish();
    }

    /**
     * The back arrow closes the screen without posting any event.
     */
    @OnClick({R.id.img_back})
    protected void widgetClick(View view){
        switch (view.getId()){
            case R.id.img_back:
                close();
                break;
            default:
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_language;
    }
}
