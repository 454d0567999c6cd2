/*
 * Collects and edits one traveler's details, checks them, and hands the result to
 * TravelerRepository to save. initData reads the intent extras and, for activityType 200, fills
 * the inputs. It then asks the repository for titles and identity categories, which come back
 * through showTitles and showAreas and build the three lists. Tapping an identity entry opens a
 * photo menu; a camera or gallery result is uploaded, and showUploadedCredential stores the
 * returned id and local path on that entry. categories, categoryIndex, identityIndex and
 * travelPerson are shared by all these callbacks, and validateForm writes the inputs into
 * travelPerson before saveTraveler runs.
 */
package com.ralnoto.android.linghua.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralnoto.android.linghua.R;
import com.ralnoto.android.linghua.adapter.AreaAdapter;
import com.ralnoto.android.linghua.adapter.IdentityAdapter;
import com.ralnoto.android.linghua.adapter.TitleTabAdapter;
import com.ralnoto.android.linghua.base.BaseActivity;
import com.ralnoto.android.linghua.bean.AreaBean;
import com.ralnoto.android.linghua.bean.BaseBean;
import com.ralnoto.android.linghua.bean.MainOrderBean;
import com.ralnoto.android.linghua.bean.TitleBean;
import com.ralnoto.android.linghua.bean.TravelPersonDetailBean;
import com.ralnoto.android.linghua.contract.TravelerFormView;
import com.ralnoto.android.linghua.dialog.ChoiceDialog;
import com.ralnoto.android.linghua.dialog.MessageDialog;
import com.ralnoto.android.linghua.presenter.TravelerRepository;
import com.ralnoto.android.linghua.utils.AppUtils;
import com.ralnoto.android.linghua.utils.BitmapUtils;
import com.ralnoto.android.linghua.utils.DateUtils;
import com.ralnoto.android.linghua.utils.PreferenceUtils;
import com.ralnoto.android.linghua.utils.StatusBarUtils;
import com.ralnoto.android.linghua.view.LostInputEditText;
import com.google.gson.Gson;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Form screen for one traveler. With activityType 200, the fields start from the serialized
 * "mItemBean". Titles and identity types are requested from TravelerRepository and arrive through
 * the TravelerFormView callbacks.
 */
public class AddTravelPersonActivity extends BaseActivity implements TravelerFormView, View.OnClickListener {

    /**
     * Read from the "activity_type" extra and 0 when absent. 200 fills the inputs from the passed
     * bean and enables change detection on exit; 100 clears the traveler id before saving.
     */
    private int activityType;
    private MainOrderBean mainOrder;
    /**
     * The bean that validateForm writes into and saveTraveler sends. In mode 200 it is also the
     * baseline that isFormUnchanged compares the inputs against.
     */
    private TravelPersonDetailBean travelPerson;
    private View statusBarView;
    private RelativeLayout backLayout;
    private RelativeLayout overlayLayout;
    /**
     * Identity categories as delivered to showAreas. In mode 200, mergeIdentityInfo copies the
     * stored identity values into the matching category's entries.
     */
    private List<AreaBean> categories = new ArrayList<>();
    /**
     * Holds at most the one decoded image path that showIdentityImage passes to the preview
     * screen.
     */
    private List<String> imagePaths = new ArrayList<>();
    private RecyclerView categoryList;
    private RecyclerView identityList;
    private RecyclerView titleList;
    private EditText phoneEdit;
    private TextView submitButton;
    private EditText chineseLastName;
    private EditText chineseFirstName;
    private EditText englishLastName;
    private EditText englishFirstName;
    private LostInputEditText dobInput;
    private EditText emergencyName;
    private EditText emergencyRelation;
    private EditText emergencyPhone;
    private ImageView closeButton;
    private AreaAdapter  categoryAdapter;
    /**
     * Index into categories for the category in use. It stays 0 until showCategories finds the
     * stored identity type or the user picks another category.
     */
    private int categoryIndex;
    private TitleTabAdapter titleAdapter;
    /**
     * Set only by the title adapter's selection callback. It stays null until a title is tapped,
     * and validateForm refuses to save while it is empty.
     */
    private String selectedTitle;
    private IdentityAdapter identityAdapter;
    private TravelerRepository presenter;
    /**
     * Position of the tapped identity entry within the current category. Together with
     * categoryIndex it decides which entry an upload or preview affects.
     */
    private int identityIndex;
    /**
     * Local path of the last picked or captured image. showUploadedCredential copies it onto the
     * identity entry once the upload succeeds.
     */
    private String imagePath;
    /**
     * Created in initViews with a timestamped name; initViews also makes sure its parent directory
     * exists.
     */
    private File tempFile;
    private MessageDialog messageDialog;
    /**
     * Built on first use and then reused. Its click handler reads categoryIndex and identityIndex
     * when clicked, so a reused dialog always acts on the latest tap.
     */
    private AlertDialog  photoDialog;
    private ChoiceDialog exitDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_person);
        // The top view is sized to the status bar height so the layout below starts under the
        // system bar.
        statusBarView = findViewById(R.id.top_root);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) statusBarView.getLayoutParams();
        params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        params.height = StatusBarUtils.getStatusBarHeight(this);
        statusBarView.setLayoutParams(params);
        // The repository must exist before initData, which asks it for titles and identity types.
        presenter = new TravelerRepository(this, this);
        // initViews must run first, because initData writes the stored values into the views it
        // looks up.
        initViews();
        initData();
    }

    /**
     * Appends every delivered area to categories and remembers the index whose value equals the
     * traveler's identity type. For example, areas with values A, B, C and a stored type B leave
     * categoryIndex at 1. A null or empty list leaves the category list without an adapter.
     */
    private void showCategories(List<AreaBean> areas) {
        if (areas != null && areas.size() > 0) {
            for (int i = 0; i < areas.size(); i ++) {
                categories.add(areas.get(i));
                // The stored identity type is the category the adapter shows selected.
                if (areas.get(i).getValue().equals(travelPerson.getIdentity_type())) {
                    categoryIndex = i;
                }
            }
            // Merging must happen before the adapter is built, so the entries it shows already
            // carry the stored numbers, dates and file status.
            if (activityType == 200) {
                mergeIdentityInfo();
            }
            // The adapter receives the stored identity type as a string, not categoryIndex, to
            // decide its initial selection.
            categoryAdapter = new AreaAdapter(this, categories, travelPerson.getIdentity_type());
            categoryAdapter.setOnItemSelectListener(new AreaAdapter.OnItemSelectListener() {
                @Override
                public void onItemSelect(int index) {
                    // Changing the category also rebuilds the identity list for it. Later uploads
                    // and the save use this new index.
                    categoryIndex = index;
                    showIdentities(categories, index);
                }
            });
            categoryList.setAdapter(categoryAdapter);
            categoryAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Builds a fresh identity adapter for the category at the given index; this replaces the
     * previous adapter and its listener.
     */
    private void showIdentities(List<AreaBean> areas, int categoryIndex) {
        identityAdapter = new IdentityAdapter(this, areas, categoryIndex);
        identityAdapter.setListener(new IdentityAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int index) {
                // The tapped position is stored before the photo menu opens, because the camera,
                // gallery and preview paths all use it later.
                identityIndex = index;
                showPhotoOptionsDialog();
            }
        });
        identityList.setAdapter(identityAdapter);
        identityAdapter.notifyDataSetChanged();
    }

    /**
     * Builds the title tabs with the traveler's stored title as the initial choice. A null or
     * empty list leaves the title list without an adapter.
     */
    private void bindTitles(List<TitleBean> titles) {
        if (titles != null && titles.size() > 0) {
            titleAdapter = new TitleTabAdapter(this, titles, travelPerson.getTitle());
            titleAdapter.setOnTitleSelectedListener(new TitleTabAdapter.OnTitleSelectedListener() {
                @Override
                public void onTitleSelected(int position) {
                    // Stores the title's value, not its label; validateForm copies it into
                    // travelPerson.
                    selectedTitle = titles.get(position).getValue();
                }
            });
            titleList.setAdapter(titleAdapter);
            titleAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Checks the inputs in a fixed order, and the first failure sets the toast message and returns
     * false. Each accepted field is written into travelPerson as soon as it passes, so after a
     * later failure the earlier fields are already set.
     */
    private boolean validateForm() {
        String message = "";
        String phone = phoneEdit.getText().toString();
        if (!TextUtils.isEmpty(phone)) {
            // Only an 8-digit or an 11-digit length is accepted; the characters themselves are not
            // checked here. For example, a 10-character entry fails with the phone-format message.
            if (phone.length() == 8 || phone.length() == 11) {
                // The fields are saved in order: phone, Chinese last name, Chinese first name,
                // then date of birth. Each one is checked only after the one before it is
                // accepted.
                travelPerson.setPhone(phone);
                String chineseLastName = this.chineseLastName.getText().toString();
                if (!TextUtils.isEmpty(chineseLastName)) {
                    travelPerson.setChinese_last_name(chineseLastName);
                    String chineseFirstName = this.chineseFirstName.getText().toString();
                    if (!TextUtils.isEmpty(chineseFirstName)) {
                        travelPerson.setChinese_first_name(chineseFirstName);
                        String englishLastName = this.englishLastName.getText().toString();
                        // English names are optional. An empty input keeps whatever value
                        // travelPerson already held.
                        if (!TextUtils.isEmpty(englishLastName)) {
                            travelPerson.setEnglish_last_name(englishLastName);
                        }
                        String englishFirstName =this.englishFirstName.getText().toString();
                        if (!TextUtils.isEmpty(englishFirstName)) {
                            travelPerson.setEnglish_first_name(englishFirstName);
                        }
                        String dob = this.dobInput.getText().toString();
                        // The date watcher builds the date as yyyy-MM-dd, so only a full
                        // 10-character value is accepted.
                        if (!TextUtils.isEmpty(dob) && dob.length() == 10) {
                            travelPerson.setDob(dob);
                            String emergencyName = this.emergencyName.getText().toString();
                            // The three emergency fields are optional. An empty input is stored as
                            // an empty string, replacing any earlier value.
                            if (!TextUtils.isEmpty(emergencyName)) {
                                travelPerson.setEmergency_name(emergencyName);
                            } else {
                                travelPerson.setEmergency_name("");
                            }
                            String emergencyPhone = this.emergencyPhone.getText().toString();
                            if (!TextUtils.isEmpty(emergencyPhone)) {
                                travelPerson.setEmergency_phone(emergencyPhone);
                            } else {
                                travelPerson.setEmergency_phone("");
                            }
                            String emergencyRelation = this.emergencyRelation.getText().toString();
                            if (!TextUtils.isEmpty(emergencyRelation)) {
                                travelPerson.setEmergency_relation(emergencyRelation);
                            } else {
                                travelPerson.setEmergency_relation("");
                            }
                            // A title and a category with a non-empty value are required. Both are
                            // checked after the date.
                            if (!TextUtils.isEmpty(selectedTitle)) {
                                travelPerson.setTitle(selectedTitle);
                                // categoryIndex starts at the stored identity type's category,
                                // or the first, until the user picks another. Without loaded
                                // categories there is none to take.
                                if (categoryIndex < categories.size() && !TextUtils.isEmpty(categories.get(categoryIndex).getValue())) {
                                    travelPerson.setIdentity_type(categories.get(categoryIndex).getValue());
                                    // The category's identity entries replace the traveler's list
                                    // only when that category has at least one entry.
                                    if (categories.get(categoryIndex).getIdentity_list() != null && categories.get(categoryIndex).getIdentity_list().length > 0) {
                                        travelPerson.setIdentity_list(categories.get(categoryIndex).getIdentity_list());
                                    }
                                    // Clearing the id in mode 100 sends the traveler as a new
                                    // record.
                                    if (activityType == 100) {
                                        travelPerson.setId("");
                                    }
                                    return true;
                                } else {
                                    message = "請選择地區";
                                }
                            } else {
                                message = "請選择稱呼";
                            }
                        } else {
                            message = "請輸入正確的出生日期";
                        }
                    } else {
                        message = "中文名未填寫";
                    }
                } else {
                    message = "中文姓未填寫";
                }
            } else {
                message = "請輸入正确的手機號碼";
            }
        } else {
            message = "手機號碼未填寫";
        }
        // Reached only on failure, so message is one of the values set by the branches above.
        AppUtils.showToast(this, message);
        return false;
    }

    /**
     * Returns true outside mode 200, so leaving in any other mode never prompts. In mode 200 each
     * input is compared with the stored bean, and the first difference returns false.
     */
    private boolean isFormUnchanged() {
        if (activityType == 200){
            if (! phoneEdit.getText().toString().equals(travelPerson.getPhone())) {
                return false;
            }
            if (! chineseLastName.getText().toString().equals(travelPerson.getChinese_last_name())) {
                return false;
            }
            if (! chineseFirstName.getText().toString().equals(travelPerson.getChinese_first_name())) {
                return false;
            }
            if (! englishLastName.getText().toString().equals(travelPerson.getEnglish_last_name())) {
                return false;
            }
            if (! englishFirstName.getText().toString().equals(travelPerson.getEnglish_first_name())) {
                return false;
            }
            if (! dobInput.getText().toString().equals(travelPerson.getDob())) {
                return false;
            }
            if (! emergencyName.getText().toString().equals(travelPerson.getEmergency_name())) {
                return false;
            }
            if (! emergencyPhone.getText().toString().equals(travelPerson.getEmergency_phone())) {
                return false;
            }
            if (! emergencyRelation.getText().toString().equals(travelPerson.getEmergency_relation())) {
                return false;
            }
            // A null selectedTitle means no title was tapped, so the stored title counts as
            // unchanged.
            if (selectedTitle != null && ! selectedTitle.equals(travelPerson.getTitle())) {
                return false;
            }
            // The category checks run only while categoryIndex points inside categories, so before
            // the areas load they are skipped.
            if (categoryIndex < categories.size() && ! categories.get(categoryIndex).getValue().equals(travelPerson.getIdentity_type())) {
                return false;
            }
            // Compares the identity entries as well as the category value, so a changed number or
            // date also counts as a change.
            if (categoryIndex < categories.size() && ! isIdentityUnchanged()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Matches the stored entries with the current category's entries by type and returns false at
     * the first differing pair. Types that appear on only one side are ignored.
     */
    private boolean isIdentityUnchanged() {
        for(int i = 0; i< travelPerson.getIdentity_list().length; i ++) {
            for (int j = 0; j<categories.get(categoryIndex).getIdentity_list().length; j ++) {
                if (travelPerson.getIdentity_list()[i].getType().equals(categories.get(categoryIndex).getIdentity_list()[j].getType())) {
                    // For "hk_credentials" only the number is compared; every other type compares
                    // both the effective date and the number.
                    if (travelPerson.getIdentity_list()[i].getType().equals("hk_credentials")) {
                        if (! travelPerson.getIdentity_list()[i].getNumber().equals(categories.get(categoryIndex).getIdentity_list()[j].getNumber())) {
                            return false;
                        }
                    } else {
                        if (! (travelPerson.getIdentity_list()[i].getEffective_date().equals(categories.get(categoryIndex).getIdentity_list()[j].getEffective_date()))
                        || ! (travelPerson.getIdentity_list()[i].getNumber().equals(categories.get(categoryIndex).getIdentity_list()[j].getNumber()))) {
                            return false;
                        }
                    }
                }
            }
        }
        return true;
    }

    /**
     * Request code 0 sends the result to the gallery branch of onActivityResult.
     */
    private void pickImageFromGallery() {
        Intent galleryIntent = new Intent(Intent.ACTION_PICK);
        galleryIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(galleryIntent, 0);
    }

    private void openCamera() {
        // Request code 1 sends the result to the camera branch, which expects result code 3.
        AppUtils.startActivityForResult(this, MyCameraActivity.class, 1);
    }

    /**
     * Without extras, activityType stays 0 and travelPerson becomes a new empty bean. The stored
     * values are written into the inputs only in mode 200.
     */
    private void initData(){
        // Gives mainOrder a default before the extras are read.
        if (mainOrder == null) {
            mainOrder = new MainOrderBean();
        }
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // getInt returns 0 when the key is missing, which matches neither 100 nor 200.
            activityType = bundle.getInt("activity_type");
            mainOrder = (MainOrderBean) bundle.getSerializable("mMainOrderBean");
            travelPerson = (TravelPersonDetailBean) bundle.getSerializable("mItemBean");
        }
        // Later code reads travelPerson everywhere, including inside the repository callbacks, so
        // it must never be null after this point.
        if (travelPerson == null) {
            travelPerson = new TravelPersonDetailBean();
        }
        if (activityType == 200) {
            phoneEdit.setText(travelPerson.getPhone());
            chineseLastName.setText(travelPerson.getChinese_last_name());
            chineseFirstName.setText(travelPerson.getChinese_first_name());
            englishLastName.setText(travelPerson.getEnglish_last_name());
            englishFirstName.setText(travelPerson.getEnglish_first_name());
            // An empty date or the literal 0000-00-00 leaves the field empty, so the watcher does
            // not run on that value.
            if (!TextUtils.isEmpty(travelPerson.getDob()) && !"0000-00-00".equals(travelPerson.getDob())) {
                dobInput.setText(travelPerson.getDob());
            }
            emergencyName.setText(travelPerson.getEmergency_name());
            emergencyPhone.setText(travelPerson.getEmergency_phone());
            emergencyRelation.setText(travelPerson.getEmergency_relation());
        }
        // 获取头衔列表
        presenter.loadPeopleTitles();
        // 获取身份类型列表
        presenter.loadIdentityTypes();
    }

    /**
     * Looks up every view, sets up the three lists, prepares the temporary image file and attaches
     * the click and text listeners.
     */
    private void initViews(){
        submitButton = findViewById(R.id.submit);
        backLayout = findViewById(R.id.layout_back);
        closeButton = findViewById(R.id.close);
        overlayLayout = findViewById(R.id.layout_transparent);
        phoneEdit = findViewById(R.id.phone);
        chineseLastName = findViewById(R.id.chinese_last_name);
        chineseFirstName = findViewById(R.id.chinese_first_name);
        emergencyName = findViewById(R.id.emergency_name);
        emergencyRelation = findViewById(R.id.emergency_relation);
        emergencyPhone = findViewById(R.id.emergency_phone);
        englishLastName = findViewById(R.id.english_last_name);
        englishFirstName = findViewById(R.id.english_first_name);
        dobInput = findViewById(R.id.dob);
        titleList = findViewById(R.id.list_title);
        categoryList = findViewById(R.id.list_category);
        identityList = findViewById(R.id.list_identity);
        // Span count 1 with horizontal orientation gives a single scrolling row for categories and
        // titles; identities use one vertical column.
        GridLayoutManager categoryLayoutManager = new GridLayoutManager(this, 1, RecyclerView.HORIZONTAL, false);
        categoryList.setLayoutManager(categoryLayoutManager);
        GridLayoutManager titleLayoutManager = new GridLayoutManager(this, 1, GridLayoutManager.HORIZONTAL, false);
        titleList.setLayoutManager(titleLayoutManager);
        GridLayoutManager identityLayoutManager = new GridLayoutManager(this, 1, GridLayoutManager.VERTICAL, false);
        identityList.setLayoutManager(identityLayoutManager);
        identityList.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        // The temporary file name comes from the current time formatted as yyyyMMddHHmmss, so each
        // screen instance gets its own name.
        long time = System.currentTimeMillis();
        @SuppressLint("SimpleDateFormat") final String imageTime = new SimpleDateFormat(
                "yyyyMMddHHmmss").format(time);
        String imageName = "tmps_pic_" + imageTime + ".jpg";
        tempFile = new File(Environment.getExternalStorageDirectory() + imageName);
        //保证文件夹存在
        if (!tempFile.getParentFile().exists()) {
            tempFile.getParentFile().mkdirs();
        }
        submitButton.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        phoneEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });
        // Checks and reformats the date of birth as it is typed, building it as yyyy-MM-dd. Each
        // setText here runs this watcher again with the new text, so a rewritten value is checked
        // again at its new length.
        dobInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @SuppressLint("SetTextI18n")
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //判断输入年份
                if (dobInput.getText().toString().length() <= 4) {
                    // A single digit must be 1 or 2; any other digit clears the field with a
                    // toast.
                    if (1 == dobInput.getText().toString().length()) {
                        if (0 < Integer.valueOf(dobInput.getText().toString()) && Integer.valueOf(dobInput.getText().toString()) < 3) {

                        } else {
                            AppUtils.showToastWithRepeat(AddTravelPersonActivity.this, "年份輸入有誤", 1000);
                            dobInput.setText("");
                        }
                    } else if (2 == dobInput.getText().toString().length()) {
                        // A year starting with 1 must continue with 9, and one starting with 2
                        // must continue with 0. Otherwise only the first digit is kept; for
                        // example, "18" becomes "1".
                        if ("1".equals(dobInput.getText().toString().substring(0, 1))) {
                            if ("9".equals(dobInput.getText().toString().substring(dobInput.getText().toString().length() -1))) {

                            } else {
                                AppUtils.showToastWithRepeat(AddTravelPersonActivity.this, "年份輸入有誤", 1000);
                                dobInput.setText(dobInput.getText().toString().substring(0, 1) + "");
                            }
                        } else if ("2".equals(dobInput.getText().toString().substring(0, 1))) {
                            Log.w("YYYY", "onTextChanged2: " +  dobInput.getText().toString().substring(dobInput.getText().toString().length() -1) );
                            if ("0".equals(dobInput.getText().toString().substring(dobInput.getText().toString().length() -1))) {

                            } else {
                                AppUtils.showToastWithRepeat(AddTravelPersonActivity.this, "年份輸入有誤", 1000);
                                dobInput.setText(dobInput.getText().toString().substring(0, 1) + "");
                            }
                        }
                    } else if (3 == dobInput.getText().toString().length()) {
                        // For a year starting with 2, the third digit may not exceed the character
                        // at index 2 of DateUtils.getTodayDate(). Otherwise the field drops back
                        // to two digits.
                        if ("2".equals(dobInput.getText().toString().substring(0, 1))) {
                            Log.w("YYYY", "onTextChanged3: " + Integer.valueOf(DateUtils.getTodayDate().substring(2, 3)));
                            if (Integer.valueOf(DateUtils.getTodayDate().substring(2, 3)) >= Integer.valueOf(dobInput.getText().toString().substring(dobInput.getText().toString().length() -1))) {

                            } else {
                                AppUtils.showToastWithRepeat(AddTravelPersonActivity.this, "年份輸入有誤", 1000);
                                dobInput.setText(dobInput.getText().toString().substring(0, 2) + "");
                            }
                        }
                    } else if (4 == dobInput.getText().toString().length()) {

                        // When the third digits are equal, the fourth digit may not exceed the
                        // character at index 3 of today's date, or the field drops back to three
                        // digits. A smaller third digit passes without this check.
                        if ("2".equals(dobInput.getText().toString().substring(0, 1))) {

                            if (Integer.valueOf(DateUtils.getTodayDate().substring(2, 3)) <= Integer.valueOf(dobInput.getText().toString().substring(2, 3))) {
                                if (Integer.valueOf(DateUtils.getTodayDate().substring(2, 3)) == (Integer.valueOf(dobInput.getText().toString().substring(2, 3)))) {
                                    if (Integer.valueOf(DateUtils.getTodayDate().substring(3, 4)) >= Integer.valueOf(dobInput.getText().toString().substring(dobInput.getText().toString().length() -1))) {

                                    } else {
                                        AppUtils.showToastWithRepeat(AddTravelPersonActivity.this, "年份輸入有誤", 1000);
                                        dobInput.setText(dobInput.getText().toString().substring(0, 3) + "");
                                    }
                                }
                            }
                        }
                    }
                }
                //判断输入的月份
                if (dobInput.getText().toString().length() > 4 && !"-".equals(dobInput.getText().toString().substring(dobInput.getText().toString().length() - 1)) && dobInput.getText().toString().length() < 6) {

                    // A fifth character that is not a dash is taken as the month's first digit. A
                    // 0 or 1 gets a dash in front, and a larger digit gets a dash and a leading
                    // zero.
                    if (Integer.valueOf(dobInput.getText().toString().substring(dobInput.getText().toString().length() -1)) <= 1) {
                        // For example, "19901" becomes "1990-1" and waits for the second month
                        // digit, while "19905" becomes "1990-05".
                        dobInput.setText(dobInput.getText().toString().substring(0, 4) + "-" + dobInput.getText().toString().substring(dobInput.getText().toString().length() -1));
                    } else {
                        dobInput.setText(dobInput.getText().toString().substring(0, 4) + "-0" + dobInput.getText().toString().substring(dobInput.getText().toString().length() -1));
                    }

                } else if (dobInput.getText().toString().length() == 5 && "-".equals(dobInput.getText().toString().substring(dobInput.getText().toString().length() - 1))) {
                    // When a fifth character is a dash (as after deleting the month), the dash is
                    // dropped and only the year is left.
                    dobInput.setText(dobInput.getText().toString().substring(0, 4));
                } else if (dobInput.getText().toString().length() == 7) {
                    // A month starting with 1 may only go up to 12, so "1990-13" drops back to
                    // "1990-1".
                    if ("1".equals(dobInput.getText().toString().substring(5, 6))) {
                        if (Integer.valueOf(dobInput.getText().toString().substring(6, 7)) > 2) {
                            AppUtils.showToastWithRepeat(AddTravelPersonActivity.this, "月份輸入不正確", 1000);
                            dobInput.setText(dobInput.getText().toString().substring(0, 6));
                        }
                    }
                    // Month 00 is rejected the same way and drops back to six characters.
                    if ("0".equals(dobInput.getText().toString().substring(5, 6)) && "0".equals(dobInput.getText().toString().substring(6, 7))) {
                        AppUtils.showToastWithRepeat(AddTravelPersonActivity.this, "月份輸入不正確", 1000);
                        dobInput.setText(dobInput.getText().toString().substring(0, 6));
                    }
                } else if (dobInput.getText().toString().length() > 7 && !"-".equals(dobInput.getText().toString().substring(dobInput.getText().toString().length() -1)) && dobInput.getText().toString().length() < 9) {
                    // The first day digit gets the same dash treatment: in February only 0 to 2
                    // stand alone, so "1990-023" becomes "1990-02-03".
                    if (Integer.valueOf(dobInput.getText().toString().substring(5, 7)) == 2) {

                        // A digit that can start a valid day is kept as typed after the dash, and
                        // the next digit completes it.
                        if (Integer.valueOf(dobInput.getText().toString().substring(dobInput.getText().toString().length() - 1)) <= 2) {
                            dobInput.setText(dobInput.getText().toString().substring(0, 7) + "-" + dobInput.getText().toString().substring(dobInput.getText().toString().length() -1));
                        } else {
                            dobInput.setText(dobInput.getText().toString().substring(0, 7) + "-0" + dobInput.getText().toString().substring(dobInput.getText().toString().length() - 1));
                        }
                    } else {
                        // Other months allow 0 to 3 as the first day digit, so "1990-053" becomes
                        // "1990-05-3" and "1990-054" becomes "1990-05-04".
                        if (Integer.valueOf(dobInput.getText().toString().substring(dobInput.getText().toString().length() - 1)) <= 3) {
                            dobInput.setText(dobInput.getText().toString().substring(0, 7) + "-" + dobInput.getText().toString().substring(dobInput.getText().toString().length() -1));
                        } else {
                            dobInput.setText(dobInput.getText().toString().substring(0, 7) + "-0" + dobInput.getText().toString().substring(dobInput.getText().toString().length() -1));
                        }
                    }
                } else if (dobInput.getText().toString().length() == 8 && "-".equals(dobInput.getText().toString().substring(dobInput.getText().toString().length() - 1))) {
                    // A trailing dash at length 8 is removed, leaving year and month.
                    dobInput.setText(dobInput.getText().toString().substring(0, 7));
                } else if (dobInput.getText().toString().length() == 10) {
                    // A full date is rejected when its day is 00 or larger than
                    // DateUtils.getLastDayOfMonth for that year and month. The last digit is then
                    // dropped, leaving nine characters.
                    if (DateUtils.getLastDayOfMonth(Integer.valueOf(dobInput.getText().toString().substring(0, 4)), Integer.valueOf(dobInput.getText().toString().substring(5, 7))) < Integer.valueOf(dobInput.getText().toString().substring(8, 10)) || ("0".equals(dobInput.getText().toString().substring(8, 9)) && "0".equals(dobInput.getText().toString().substring(9,10)))) {
                        AppUtils.showToastWithRepeat(AddTravelPersonActivity.this, "日期輸入有誤", 1000);
                        dobInput.setText(dobInput.getText().toString().substring(0, 9));
                    }
                    boolean isOverWeek;
                    if ("0".equals(PreferenceUtils.getInstance().getString("is_aircraft"))) {
                        isOverWeek = false;
                    } else {
                        isOverWeek = "1".equals(PreferenceUtils.getInstance().getString("is_aircraft"));
                    }
                    if (Long.valueOf(DateUtils.getCurrentTimestamp()) - Long.valueOf(DateUtils.dateToTimestamp(dobInput.getText().toString(), "yyyy-MM-dd")) >  60 * 60 * 24 * 720) {
                        Long.valueOf(DateUtils.getCurrentTimestamp()).longValue();
                        Long.valueOf(DateUtils.dateToTimestamp(dobInput.getText().toString(), "yyyy-MM-dd")).longValue();
                    }
                }
            }
            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * In mode 200, copies number, effective date and file status from each stored identity into
     * the entry of the same type in the traveler's category. Entries in other categories, or types
     * the traveler lacks, are left as delivered.
     */
    private void mergeIdentityInfo() {
        if (activityType == 200 && travelPerson.getIdentity_list() != null && travelPerson.getIdentity_list().length > 0) {
            for (int i = 0; i < categories.size(); i ++) {
                if (categories.get(i).getValue().equals(travelPerson.getIdentity_type())) {
                    for (int j = 0; j < categories.get(i).getIdentity_list().length; j ++) {
                        for (int k = 0; k < travelPerson.getIdentity_list().length; k ++) {
                            // Every matching pair is copied, so when the stored list has a type
                            // twice, the later stored entry wins.
                            if (categories.get(i).getIdentity_list()[j].getType().equals(travelPerson.getIdentity_list()[k].getType())) {
                                categories.get(i).getIdentity_list()[j].setNumber(travelPerson.getIdentity_list()[k].getNumber());
                                categories.get(i).getIdentity_list()[j].setEffective_date(travelPerson.getIdentity_list()[k].getEffective_date());
                                categories.get(i).getIdentity_list()[j].setFile_status(travelPerson.getIdentity_list()[k].getFile_status());
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Offers camera, gallery or preview for the tapped identity entry. Camera and gallery finish
     * in onActivityResult, which uploads the image for that entry.
     */
    private void showPhotoOptionsDialog() {
        // The dialog is kept in photoDialog and built only once.
        if (photoDialog == null) {
            photoDialog = new AlertDialog.Builder(this)
                    .setItems(new String[]{"相機", "從相冊中選擇", "预览"},
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The item index follows the array order: 0 camera, 1 gallery,
                                    // 2 preview.
                                    if (which == 0) {
                                        openCamera();
                                    } else if (which == 1) {
                                        pickImageFromGallery();
                                    } else if (which == 2) {
                                        ArrayList<String> paths;
                                        Intent intent;
                                        // In mode 100 a preview needs a local path on the entry;
                                        // without one the user is asked to add an image first.
                                        if (activityType == 100) {
                                            if (!TextUtils.isEmpty(categories.get(categoryIndex).getIdentity_list()[identityIndex].getPath())) {
                                                paths = new ArrayList<>();
                                                paths.add(categories.get(categoryIndex).getIdentity_list()[identityIndex].getPath());
                                                intent = new Intent(AddTravelPersonActivity.this, PreviewActivity.class);
                                                intent.putStringArrayListExtra("imgUrl", paths);
                                                intent.putExtra("num", "0");
                                                startActivity(intent);
                                            } else {
                                                AppUtils.showToastWithRepeat(AddTravelPersonActivity.this, "請先添加圖片", 1000);
                                            }
                                        } else if (activityType == 200) {
                                            // With activityType 200, file status "1" and no local
                                            // path, the image is fetched from the server, and the
                                            // preview opens later from showIdentityImage. In every
                                            // other case, the preview needs a local path.
                                            if ("1".equals(categories.get(categoryIndex).getIdentity_list()[identityIndex].getFile_status())) {
                                                if (TextUtils.isEmpty(categories.get(categoryIndex).getIdentity_list()[identityIndex].getPath())) {
                                                    presenter.loadTravelerIdentity(travelPerson.getId(), categories.get(categoryIndex).getIdentity_list()[identityIndex]);
                                                } else {
                                                    paths = new ArrayList<>();
                                                    paths.add(categories.get(categoryIndex).getIdentity_list()[identityIndex].getPath());
                                                    intent = new Intent(AddTravelPersonActivity.this, PreviewActivity.class);
                                                    intent.putStringArrayListExtra("imgUrl", paths);
                                                    intent.putExtra("num", "0");
                                                    startActivity(intent);
                                                }
                                            } else {
                                                if (!TextUtils.isEmpty(categories.get(categoryIndex).getIdentity_list()[identityIndex].getPath())) {
                                                    paths = new ArrayList<>();
                                                    paths.add(categories.get(categoryIndex).getIdentity_list()[identityIndex].getPath());
                                                    intent = new Intent(AddTravelPersonActivity.this, PreviewActivity.class);
                                                    intent.putStringArrayListExtra("imgUrl", paths);
                                                    intent.putExtra("num", "0");
                                                    startActivity(intent);
                                                } else {
                                                    AppUtils.showToastWithRepeat(AddTravelPersonActivity.this, "請先添加圖片", 1000);
                                                }
                                            }
                                        }
                                    }
                                }
                            }).create();
        }
        // The isShowing check keeps a second tap from calling show on a dialog that is already
        // visible.
        if (! photoDialog.isShowing()) {
            photoDialog.show();
        }
    }

    /**
     * The dialog is kept in messageDialog, which the other message dialogs also reuse. Confirming
     * runs no action here.
     */
    @Override
    public void showError(String error) {
        messageDialog = new MessageDialog(this, R.style.Theme_AppCompat_Light_Dialog,
                error,
                new MessageDialog.MessageConfirmListener() {
                    @Override
                    public void onConfirm() {

                    }
                });
        messageDialog.show();
    }
    /**
     * Turns a file URI returned by the picker into a MediaStore content URI when the image is
     * indexed, so the later DATA query can find its path. Any other URI, or a file with no
     * matching row, is returned unchanged.
     */
    public Uri resolveImageUri(Intent data) {
        String scheme;
        Uri uri = data.getData();
        String type = data.getType();
        scheme = uri.getScheme();
        // A file result without a MIME type is taken as the picked image as well.
        if (scheme.equals("file") && (type == null || type.contains("image/"))){
            // The encoded path is decoded before the query, so escaped characters match the stored
            // DATA column.
            String path = uri.getEncodedPath();
            if (path != null) {
                path = Uri.decode(path);
                ContentResolver cr = getContentResolver();
                StringBuffer buff = new StringBuffer();
                buff.append("(").append(MediaStore.Images.ImageColumns.DATA)
                        .append("=").append("?").append(")");
                // Looks up the MediaStore row whose DATA column equals the file path, passing the
                // path as a bound argument.
                Cursor cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        new String[]{MediaStore.Images.ImageColumns._ID},
                        buff.toString(), new String[]{path}, null);
                int index = 0;
                cursor.moveToFirst();
                // The loop keeps the last row's id when several rows match.
                while (!cursor.isAfterLast()) {
                    index = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                    cursor.moveToNext();
                }
                if (index != 0) {
                    Uri uri_temp = Uri.parse("content://media/external/images/media/" + index);
                    if (uri_temp != null) {
                        return uri_temp;
                    }
                }
            }
        }
        return uri;
    }
    @Override
    public void showUploadFailure(String result) {
        messageDialog = new MessageDialog(this, R.style.Theme_AppCompat_Light_Dialog,
                "圖片上传失敗，請重试...",
                new MessageDialog.MessageConfirmListener() {
                    @Override
                    public void onConfirm() {
                        finish();
                    }
                });
        messageDialog.show();
    }

    @Override
    public void showTravelerSaved(String[] images) {
        finish();
    }

    @Override
    public void showAreas(List<AreaBean> areas) {
        showCategories(areas);
    }

    @Override
    public void showTitles(List<TitleBean> titles) {
        bindTitles(titles);
    }

    @Override
    public void showIdentityImage(BaseBean baseBean) {
        Bitmap bitmap = null;
        try {
            // Only the text after the first comma is decoded, so a data-URI prefix ending in a
            // comma is skipped. With no comma, indexOf gives -1 and the whole string is decoded.
            byte[] in;
            in = Base64.decode(baseBean.getFile().substring(baseBean.getFile().indexOf(",") + 1, baseBean.getFile().length()), Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(in, 0, in.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
        final String imageTime = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        // An empty path from saveBitmap shows a download-failure toast instead of the preview.
        String url = BitmapUtils.saveBitmap(imageTime + ".jpg", bitmap);
        if (!TextUtils.isEmpty(url)) {
            // The list is cleared first so the preview gets exactly the one new image.
            if (imagePaths != null && imagePaths.size() > 0) {
                imagePaths.clear();
            }
            imagePaths.add(url);
            Intent intent = new Intent(AddTravelPersonActivity.this, PreviewActivity.class);
            intent.putStringArrayListExtra("imgUrl", (ArrayList<String>) imagePaths);
            intent.putExtra("num", "0");
            startActivity(intent);
        } else {
            AppUtils.showToastWithRepeat(this, "圖片下载失败，請重试...", 1000);
        }
    }

    @Override
    public void showUploadedCredential(BaseBean baseBean) {
        if (baseBean != null) {
            // The indices are read now, so they point at the entry that was tapped before the
            // camera or gallery opened.
            categories.get(categoryIndex).getIdentity_list()[identityIndex].setCustomertravelertmpfilename_id(baseBean.getId());
            categories.get(categoryIndex).getIdentity_list()[identityIndex].setPath(imagePath);
            if (categories != null && categories.size() > 0) {
                // Refreshing the identity adapter shows the new path on the entry.
                identityAdapter.notifyDataSetChanged();
            }
        } else {
            messageDialog = new MessageDialog(this, R.style.Theme_AppCompat_Light_Dialog,
                    "圖片上传失敗，請重试...",
                    new MessageDialog.MessageConfirmListener() {
                        @Override
                        public void onConfirm() {
                            finish();
                        }
                    });
            messageDialog.show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        //添加图片
        switch (requestCode) {
            case 0:
                // A cancelled gallery pick uploads nothing.
                if (resultCode != RESULT_OK) {
                    break;
                }
                BitmapFactory.decodeFile(tempFile.getAbsolutePath());
                // 获得图片的uri
                Uri originalUri = data.getData();
                // The URI is rewritten from file to content form first, so the DATA query below
                // can be answered.
                originalUri = resolveImageUri(data);
                // 获取图片的绝对路径
                String[] proj = {MediaStore.Images.Media.DATA};
                Cursor cursor = managedQuery(originalUri, proj, null, null,null);
                ContentResolver resolver = getContentResolver();
                // Both cursors use the same projection, so the column index found here also fits
                // the cursor that is read.
                Cursor imageCursor = resolver.query(originalUri, proj, null, null, null);
                int column_index = imageCursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                //将光标移至开头 ，这个很重要，不小心很容易引起越界
                cursor.moveToFirst();
                //最后根据索引值获取图片路径
                imagePath = cursor.getString(column_index);
                // The entry's type is sent with the image so the server knows which credential it
                // is.
                presenter.uploadCredentials(imagePath ,categories.get(categoryIndex).getIdentity_list()[identityIndex].getType());
                break;
            case 1:
                // The camera screen reports success with result code 3 and the image path in the
                // "filepath" extra.
                if (resultCode == 3) {
                    if (data != null) {
                        imagePath = data.getStringExtra("filepath");
                    }
                    presenter.uploadCredentials(imagePath ,categories.get(categoryIndex).getIdentity_list()[identityIndex].getType());
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_back:
                // When isFormUnchanged is false, the user chooses between discarding and saving.
                if (!isFormUnchanged()) {
                    exitDialog = new ChoiceDialog(this);
                    exitDialog.setListener(new ChoiceDialog.ChoiceListener() {
                        @Override
                        public void onChoice(int choice) {
                            // Choice 0 leaves without saving. Any other choice saves only if
                            // validateForm passes, and the screen then closes through
                            // showTravelerSaved.
                            if (choice == 0) {
                                finish();
                            } else {
                                if (validateForm()) {
                                    presenter.saveTraveler(travelPerson);
                                }
                            }
                        }
                    });
                    exitDialog.show();
                } else {
                    finish();
                }
                break;
            // Hiding the overlay changes no form data.
            case R.id.close:
                overlayLayout.setVisibility(View.GONE);
                break;
            // After a failed check, validateForm has already shown the toast, so nothing else
            // happens here.
            case R.id.submit:
                if (validateForm()) {
                    presenter.saveTraveler(travelPerson);
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == event.KEYCODE_BACK) {
            if (!isFormUnchanged()) {
                exitDialog = new ChoiceDialog(this);
                exitDialog.setListener(new ChoiceDialog.ChoiceListener() {
                    @Override
                    public void onChoice(int choice) {
                        if (choice == 0) {
                            finish();
                        } else {
                            if (validateForm()) {
                                presenter.saveTraveler(travelPerson);
                            }
                        }
                    }
                });
                exitDialog.show();
            } else {
                finish();
            }
            // Returning true consumes the key, so the default back handling never runs. The screen
            // closes only through finish.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
