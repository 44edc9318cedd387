/*
 * Hosts five tab fragments under a bottom navigator and loads shared app data when the home screen
 * starts. onCreate asks for storage write permission, sends three requests (school info, class
 * courses, student details) whose results go to CacheUtil and K12Application, and builds the
 * FragmentSwitcher. Once views are bound, initViews opens a per-account database and requests the
 * teacher list. A successful list rewrites the teacher table, starts WebSocketService and then
 * fetches offline messages, which are sorted, stored and used to set the unread badge on tab 1.
 * EventBus events, back presses and tab clicks drive the badge, the exit flow and the toolbar
 * state.
 */
package cn.alvarel.alvarel2cv3.activity;

import android.Manifest;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.jiang.com.library.ws_ret;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.PopupWindow;

import cn.alvarel.alvarel2cv3.AppManager;
import cn.alvarel.alvarel2cv3.BaseToolbarActivity;
import cn.alvarel.alvarel2cv3.K12Application;
import cn.alvarel.alvarel2cv3.R;
import cn.alvarel.alvarel2cv3.adapter.FragmentListAdapter;
import cn.alvarel.alvarel2cv3.event.MessageEvent;
import cn.alvarel.alvarel2cv3.fragment.DynamicFragment_;
import cn.alvarel.alvarel2cv3.fragment.FindMainFragment_;
import cn.alvarel.alvarel2cv3.fragment.LetterFragment_;
import cn.alvarel.alvarel2cv3.fragment.MeFragment_;
import cn.alvarel.alvarel2cv3.fragment.NavigationFragment_;
import cn.alvarel.alvarel2cv3.greenDao.DaoMaster;
import cn.alvarel.alvarel2cv3.greenDao.helper.DBHelper;
import cn.alvarel.alvarel2cv3.greenDao.ormModel.Message;
import cn.alvarel.alvarel2cv3.greenDao.ormModel.Teacher;
import cn.alvarel.alvarel2cv3.greenDao.update.SQLiteUpdateHelper;
import cn.alvarel.alvarel2cv3.response.BaseModel;
import cn.alvarel.alvarel2cv3.response.CourseModel;
import cn.alvarel.alvarel2cv3.response.NormalCallBack;
import cn.alvarel.alvarel2cv3.response.OfflineModel;
import cn.alvarel.alvarel2cv3.response.PersonalModel;
import cn.alvarel.alvarel2cv3.response.SchoolInfoModel;
import cn.alvarel.alvarel2cv3.response.StudentModel;
import cn.alvarel.alvarel2cv3.response.TeacherModel;
import cn.alvarel.alvarel2cv3.service.WebSocketService;
import cn.alvarel.alvarel2cv3.utils.ApiRequest;
import cn.alvarel.alvarel2cv3.utils.CacheUtil;
import cn.alvarel.alvarel2cv3.utils.LogUtil;
import cn.alvarel.alvarel2cv3.utils.MessageUtils;
import cn.alvarel.alvarel2cv3.utils.Utils;
import cn.alvarel.alvarel2cv3.widget.BottomNavigatorView;
import cn.alvarel.alvarel2cv3.widget.FragmentSwitcher;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 主页(容器Activity)
 */
@EActivity(R.layout.index_main_layout)
public class HomeIndexActivity extends BaseToolbarActivity implements BottomNavigatorView.BottomNavigatorListener {

    /**
     * Assigned in HomeIndexActivity_.onViewChanged, so it is only set once the layout is in place;
     * initViews checks it for null, but selectTab and the badge calls use it directly.
     */
    @ViewById(R.id.bottomNavigatorView)
    BottomNavigatorView bottomNavigatorView;
    /**
     * Static and set only by startWebSocket, so it stays null until a teacher list arrives;
     * onDestroy checks for null and handleBackPress wraps its stop call in try.
     */
    public static Intent serviceIntent;
    /**
     * Comes from DBHelper.getInstance in initViews; used for the teacher table, message inserts,
     * msgid lookups and the unread check.
     */
    private DBHelper dbHelper;
    /**
     * Holds the writable per-account database opened in initViews; onDestroy closes it.
     */
    private DaoMaster daoMaster;
    /**
     * Index order here must match tabTitles and the bottom navigator positions, because selectTab
     * uses one position for all three.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private FragmentSwitcher fragmentSwitcher;
    private FragmentManager fragmentManager;
    private List<String> tabTitles = new ArrayList<>();
    /**
     * Two back presses within 2000 ms exit the app; the first one only shows a notice and records
     * the time here.
     */
    private long lastBackPressTime = 0;//返回键的上一次点击时间
    //成长按钮的弹出
    private PopupWindow growthPopup;
    private View growthPopupView;
    /**
     * Cleared and refilled from each teacher-list response before its entries are copied into
     * teacherRecords.
     */
    private List<TeacherModel.ListEntity> teachers = new ArrayList<>();
    private List<Teacher> teacherRecords = new ArrayList<>();
    /**
     * Collects the messages parsed from offline responses; saveOfflineMessages sorts this list in
     * place before inserting it.
     */
    private ArrayList<Message> messages = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before any request is sent so events posted during startup reach
        // receiverEventBus; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);//去掉左上角返回按钮
        //申请读写权限
        if (ContextCompat.checkSelfPermission(HomeIndexActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            //权限还没有授予，进行申请
            ActivityCompat.requestPermissions(HomeIndexActivity.this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 104);
        }
        // The three loaders each store their own result, and none of them reads another's.
        loadRemoteInfo();
        Utils.initHome(HomeIndexActivity.this);

        // initFragments sets fragmentManager, so it must run before the FragmentSwitcher below is
        // built from it.
        initFragments();
        fragmentSwitcher = new FragmentSwitcher(fragmentManager, new FragmentListAdapter(fragments), R.id.container);
        fragmentSwitcher.setDefaultPosition(0);
        // Reads the position that onSaveInstanceState stored through saveState, and initViews
        // later selects that tab via getCurrentPosition.
        fragmentSwitcher.restoreState(savedInstanceState);
    }

    private void loadRemoteInfo() {
        loadSchoolInfo();
        loadClassCourse();
        loadStudentInfo();
    }

    //加载学校信息
    private void loadSchoolInfo() {
        // Whatever the outcome, a default category is saved: success prepends it to the server
        // list, and no-data or failure saves a list holding only that entry.
        ApiRequest.buildRequest(this, "/mockjsdata/", "school_public/school_info")
                .with(this)
                .addHeader("k12av", "1.1")
                .build()
                .execute(new NormalCallBack<BaseModel<SchoolInfoModel>>() {
                    @Override
                    public void onSuccess(BaseModel<SchoolInfoModel> response) {
                        handleSchoolInfo(response);
                    }

                    @Override
                    public void onNoData(ws_ret ret) {
                        useDefaultSchoolInfo();
                    }

                    @Override
                    public void onFail(ws_ret ret) {
                        useDefaultSchoolInfo();
                    }

                    public void handleSchoolInfo(BaseModel<SchoolInfoModel> response) {
                        LogUtil.d(response.toString());
                        // Inserts the same ActivityCategoryEntity(0, 1, "全部", true) that
                        // useDefaultSchoolInfo builds, so consumers find it at index 0 on every
                        // path that saves.
                        response.getData().getActivity_category().add(0, new SchoolInfoModel.ActivityCategoryEntity(0, 1, "全部", true));
                        saveSchoolInfo(response.getData());
                    }
                });
    }

    /**
     * Builds an otherwise empty SchoolInfoModel with only the default category, then caches it and
     * sets it on K12Application like a real response.
     */
    private void useDefaultSchoolInfo() {
        List<SchoolInfoModel.ActivityCategoryEntity> activity_category = new ArrayList<>();
        activity_category.add(0, new SchoolInfoModel.ActivityCategoryEntity(0, 1, "全部", true));
        SchoolInfoModel response = new SchoolInfoModel();
        response.setActivity_category(activity_category);
        saveSchoolInfo(response);
    }

    //加载当前班级的科目课程
    private void loadClassCourse() {
        // class_id comes from the personal model stored by Utils, and the result is saved under
        // "Course_Info" on every path.
        ApiRequest.buildRequest(this, "/mockjsdata/", "school_public/class_course")
                .with(this)
                .addParams("class_id", String.valueOf(Utils.getPersonalModel(this).getDetails().getClass_id()))
                .addHeader("k12av", "1.1")
                .build()
                .execute(new NormalCallBack<BaseModel<CourseModel>>() {
                    @Override
                    public void onSuccess(BaseModel<CourseModel> response) {
                        handleCourseInfo(response);
                    }

                    @Override
                    public void onNoData(ws_ret ret) {
                        useDefaultCourse();
                    }

                    @Override
                    public void onFail(ws_ret ret) {
                        useDefaultCourse();
                    }

                    public void handleCourseInfo(BaseModel<CourseModel> response) {
                        LogUtil.d(response.toString());
                        // Prepends ListEntity(0, "全科", true), the same entry useDefaultCourse
                        // uses, so the course list always starts with it once saved.
                        response.getData().getList().add(0, new CourseModel.ListEntity(0, "全科", true));
                        saveCourseInfo(response.getData());
                    }
                });
    }

    /**
     * Fallback for no data or failure: a CourseModel holding only the default entry.
     */
    private void useDefaultCourse() {
        List<CourseModel.ListEntity> list = new ArrayList<>();
        list.add(0, new CourseModel.ListEntity(0, "全科", true));
        CourseModel response = new CourseModel();
        response.setList(list);
        saveCourseInfo(response);
    }

    //学生的详细信息
    private void loadStudentInfo() {
        // Unlike the other two loaders, failure saves nothing here and onNoData is not overridden,
        // so Student_Info keeps any value cached earlier.
        ApiRequest.buildRequest(this, "/mockjsdata/", "school/setting/student_info")
                .with(this)
                .addParams("student_id", String.valueOf(Utils.getPersonalModel(this).getDetails().getStudent_id()))
                .addHeader("k12av", "1.1")
                .build()
                .execute(new NormalCallBack<BaseModel<StudentModel>>() {
                    @Override
                    public void onSuccess(BaseModel<StudentModel> response) {
                        handleStudentInfo(response);
                    }

                    @Override
                    public void onFail(ws_ret ret) {

                    }

                    public void handleStudentInfo(BaseModel<StudentModel> response) {
                        // A response without data is skipped so a null is never cached.
                        if (response.getData() != null) {
                            saveStudentInfo(response.getData());
                        }
                    }
                });
    }

    /**
     * Each save helper writes its model both to CacheUtil under a fixed key and to the
     * K12Application singleton, so readers can use either one.
     */
    private void saveCourseInfo(CourseModel courseModel) {
        CacheUtil.save(HomeIndexActivity.this, "Course_Info", courseModel);
        K12Application.getInstance().setCourseModel(courseModel);
    }

    private void saveSchoolInfo(SchoolInfoModel schoolInfoModel) {
        CacheUtil.save(HomeIndexActivity.this, "School_Info", schoolInfoModel);
        K12Application.getInstance().setSchoolInfoModel(schoolInfoModel);
    }

    private void saveStudentInfo(StudentModel studentModel) {
        CacheUtil.save(HomeIndexActivity.this, "Student_Info", studentModel);
        K12Application.getInstance().setStudentModel(studentModel);
    }

    /**
     * Called from HomeIndexActivity_.onViewChanged after the layout is set, which happens after
     * onCreate, so fragmentSwitcher and tabTitles are already filled.
     */
    @AfterViews
    void initViews() {
        initGrowthButton();
        if (bottomNavigatorView != null) {
            bottomNavigatorView.setOnBottomNavigatorViewItemClickListener(this);
        }
        //根据Fragment的应用状态决定哪个底部标签应该被选中
        selectTab(fragmentSwitcher.getCurrentPosition());
        StringBuilder sb = new StringBuilder();
        // Gives each account its own database name, e.g. school code "A1", user 12, student uid 34
        // gives "alvarel_2cA1_12_34". There is no separator after the prefix.
        sb.append("alvarel_2c").append(K12Application.getInstance().getPersonalModel().getSchool_code()).append("_").append(K12Application.getInstance().getPersonalModel().getUser_id()).append("_").append(K12Application.getInstance().getPersonalModel().getDetails().getStudent_uid());
        // The helper receives the per-account name built above, so each account uses its own
        // database file.
        SQLiteUpdateHelper helper = new SQLiteUpdateHelper(HomeIndexActivity.this, sb.toString(), null);
        daoMaster = new DaoMaster(helper.getWritableDatabase());
        dbHelper = DBHelper.getInstance(getApplicationContext());
        //更新联系人列表
        loadTeacherList();
    }

    private void initFragments() {
        fragmentManager = getFragmentManager();
        fragments.add(0, DynamicFragment_.newInstance());
        fragments.add(1, LetterFragment_.newInstance());
        fragments.add(2, NavigationFragment_.newInstance());
        fragments.add(3, FindMainFragment_.newInstance());
        fragments.add(4, MeFragment_.newInstance());
        // Tab 0's title is the school name taken from the personal model; the other titles are
        // fixed strings.
        tabTitles.add(0, Utils.getPersonalModel(this).getSchool_name());
        tabTitles.add(1, "私信");
        tabTitles.add(2, "学业");
        tabTitles.add(3, "发现");
        tabTitles.add(4, "我");
    }

    private void initGrowthButton() {
        // Hidden and not clickable at start; selectTab also hides it on tabs 1 to 4, and no code
        // here shows it again.
        toolbarMenuText.setVisibility(View.GONE);//默认为隐藏
        toolbarMenuText.setClickable(false);
        toolbarMenuText.setText(getString(R.string.icon_growth_publish));
        toolbarMenuText.setTextSize(20);

        loadAvatar();
    }

    /**
     * Called at startup and again on event 10025, so an updated avatar is redrawn on the toolbar.
     */
    private void loadAvatar() {
        final PersonalModel personal = Utils.getPersonalModel(HomeIndexActivity.this);

        if (personal != null) {
            Utils.setAvatar(toolbarAvatarView.getContext(),
                    personal.getDetails().getName(),
                    personal.getDetails().getSex() + "", toolbarAvatarView,
                    personal.getDetails().getAvatar(),
                    20);

            // The click listener opening the photo viewer is attached only when an avatar path
            // exists, and it passes a one-element list at position 0.
            if (!TextUtils.isEmpty(personal.getDetails().getAvatar())) {
                toolbarAvatarView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ArrayList<String> paths = new ArrayList<>();
                        paths.add(personal.getDetails().getAvatar());
                        PhotoPagerActivity_.intent(HomeIndexActivity.this).extra("files", paths).extra("position", 0).start();
                    }
                });
            }
        }
    }

    //获取联系人列表
    private void loadTeacherList() {
        // Uses the "24/" base path instead of "/mockjsdata/". Both no-data and failure do nothing,
        // so the WebSocket service and offline messages start only after a successful list.
        ApiRequest.buildRequest(HomeIndexActivity.this, "24/", "im/teacher_list_2c")
                .with(HomeIndexActivity.this)
                .addHeader("k12av", "1.1")
                .build()
                .execute(new NormalCallBack<BaseModel<TeacherModel>>() {
                    @Override
                    public void onSuccess(BaseModel<TeacherModel> response) {
                        handleTeacherList(response);
                    }

                    @Override
                    public void onNoData(ws_ret ret) {

                    }

                    @Override
                    public void onFail(ws_ret ret) {

                    }

                    public void handleTeacherList(BaseModel<TeacherModel> response) {
                        //新获取联系人列表之前,清空数据库数据,以便插入最新的数据
                        dbHelper.deleteAllTeacher();
                        if (!teachers.isEmpty()) {
                            teachers.clear();
                        }
                        if (!teacherRecords.isEmpty()) {//如果有数据,先清空,再插入
                            teacherRecords.clear();
                        }
                        // Each teacher's identity is its group names joined by spaces with a
                        // trailing space, e.g. groups ["a", "b"] give "a b ".
                        for (int i = 0; i < response.getData().getList().size(); i++) {
                            StringBuffer sb = new StringBuffer();
                            for (int j = 0; j < response.getData().getList().get(i).getGroup().size(); j++) {
                                String identity = response.getData().getList().get(i).getGroup().get(j);
                                sb.append(identity).append(" ");
                            }
                            response.getData().getList().get(i).setIdentity(sb.toString());
                        }
                        teachers.addAll(response.getData().getList());
                        // The teachers are saved to the database before the WebSocket service
                        // starts.
                        saveTeachersToDb();
                        startWebSocket();
                    }
                });
    }

    /**
     * 保存联系人列表到数据库
     */
    private void saveTeachersToDb() {
        // Copies five fields of each server entry into a Teacher record; if the list is empty, the
        // insert is still called with an empty list.
        if (teachers.size() != 0) {
            for (int i = 0; i < teachers.size(); i++) {
                Teacher teacher = new Teacher();
                teacher.setUserid(teachers.get(i).getUser_id());
                teacher.setName(teachers.get(i).getName());
                teacher.setAvatar(teachers.get(i).getAvatar());
                teacher.setSex(teachers.get(i).getSex());
                teacher.setIdentity(teachers.get(i).getIdentity());
                teacherRecords.add(teacher);
            }
        }
        dbHelper.insertTeacher2Table(teacherRecords);
    }

    /**
     * 查询离线消息
     */
    private void loadOfflineMessages() {
        // Uses buildMessageRequest rather than buildRequest; recid is the student uid and uid is
        // the user id, both from the stored personal model.
        ApiRequest.buildMessageRequest(HomeIndexActivity.this, "/mockjsdata/", "message/getofflineinfo.json")
                .with(this)
                .addParams("is_group", "1")
                .addParams("recid", String.valueOf(Utils.getPersonalModel(this).getDetails().getStudent_uid()))
                .addParams("school_code", Utils.getPersonalModel(this).getSchool_code())
                .addParams("token", Utils.getPersonalModel(this).getSchool_token())
                .addParams("uid", String.valueOf(Utils.getPersonalModel(this).getUser_id()))
                .addHeader("k12av", "1.1")
                .build()
                .execute(new NormalCallBack<BaseModel<OfflineModel>>() {
                    @Override
                    public void onSuccess(BaseModel<OfflineModel> response) {
                        handleOfflineInfo(response);
                    }

                    @Override
                    public void onNoData(ws_ret ret) {

                    }

                    @Override
                    public void onFail(ws_ret ret) {

                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                        //调用接口完成后设置是否有未读消息(未读总数包括离线消息)
                        if (dbHelper.isHaveUnreadNum()) {
                            bottomNavigatorView.showBadge(1, true);
                        } else {
                            bottomNavigatorView.showBadge(1, false);
                        }
                    }

                    public void handleOfflineInfo(BaseModel<OfflineModel> response) {
                        if (null != response) {
                            saveOfflineMessages(response);
                        }
                    }
                });
    }

    /**
     * 保存离线数据
     */
    private void saveOfflineMessages(BaseModel<OfflineModel> response) {

        // Flattens each conversation's records into Message rows that share that conversation's
        // sendtype, sid, tid, sendid and ptype.
        for (int i = 0; i < response.getData().getList().size(); i++) {
            String fromid = String.valueOf(response.getData().getList().get(i).getSendid());
            int sendtype = response.getData().getList().get(i).getSendtype();
            String sid = String.valueOf(response.getData().getList().get(i).getSid());
            String tid = String.valueOf(response.getData().getList().get(i).getTid());
            for (int j = 0; j < response.getData().getList().get(i).getRecord().size(); j++) {
                String type = String.valueOf(response.getData().getList().get(i).getRecord().get(j).getType());
                String msgid = response.getData().getList().get(i).getRecord().get(j).getMsgid();
                Message message = new Message();
                message.setMsgid(msgid);
                message.setContent(response.getData().getList().get(i).getRecord().get(j).getData());
                message.setDate(response.getData().getList().get(i).getRecord().get(j).getCreated());
                message.setIsPlay(false);
                message.setProgress(100);
                message.setIsResend(false);
                message.setIsGroup(1);
                message.setSendType(sendtype);
                message.setStatus(1);
                message.setType(type);
                message.setPType(response.getData().getList().get(i).getPtype());
                message.setVoice_length(response.getData().getList().get(i).getRecord().get(j).getVoice_length());
                // With sendtype 2 the message is marked as sent by this user. For example, sid 7
                // and tid 9 give sendid "7" and recid "9". Any other sendtype with sendid 5 and
                // sid 7 gives sendid "5" and recid "7", not from me.
                if (sendtype == 2) {
                    message.setFromMe(true);
                    message.setSendid(sid);
                    message.setRecid(tid);
                } else {
                    message.setFromMe(false);
                    message.setSendid(fromid);
                    message.setRecid(sid);
                }
                // Only type "3" records are stored as unread (isRead 0); every other type is
                // stored as read.
                if (type.equals("3")) {
                    message.setIsRead(0);
                } else {
                    message.setIsRead(1);
                }
                messages.add(message);
            }
        }
        if (messages.size() > 0) {
            // Event 10013 is posted before the inserts, and only when at least one record was
            // parsed.
            EventBus.getDefault().post(new MessageEvent(10013));
            List<Message> messageList = sortMessages(messages);
            for (int i = 0; i < messageList.size(); i++) {
                // Messages go in oldest first, after sorting, and any msgid already in the
                // database is skipped, so a repeat download adds no duplicates.
                if (!dbHelper.isHaveMsgId(messageList.get(i).getMsgid())) {
                    dbHelper.insertMessage2Table(messageList.get(i));
                }
            }
        }
    }

    /**
     * Sorts the given list in place by date parsed as a long, ascending, and returns that same
     * list; e.g. dates "1600" and "1500" end up as "1500", "1600". A date that is not numeric
     * throws NumberFormatException.
     */
    private List<Message> sortMessages(ArrayList<Message> list) {
        Collections.sort(list, new Comparator<Message>() {
            @Override
            public int compare(Message o1, Message o2) {
                return compareMessages(o1, o2);
            }

            public int compareMessages(Message message1, Message message2) {
                Long date1 = Long.parseLong(message1.getDate());
                Long date2 = Long.parseLong(message2.getDate());
                return date1 > date2 ? 1 : (date1.equals(date2) ? 0 : -1);
            }
        });
        return list;
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is handled here, and the method returns false for every key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBackPress();
        }
        return false;
    }

    private void handleBackPress() {
        // The first press, or any press more than 2000 ms after the last, shows the exit notice
        // and restarts the window. A second press within it stops the service, marks it closed by
        // the user and exits.
        if (System.currentTimeMillis() - lastBackPressTime > 1000 * 2) {
            String appExitNotice = getResources().getString(R.string.index_exit_app);
            MessageUtils.showMessage(bottomNavigatorView, appExitNotice);
            lastBackPressTime = System.currentTimeMillis();
        } else {
            try {
                stopService(serviceIntent);
                WebSocketService.setClosedByUser(true);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Placed in finally so the app exits even if stopping the service throws.
                AppManager.getInstance().exitApp(HomeIndexActivity.this);
            }
        }
    }

    //启动WebSocket服务
    private void startWebSocket() {
        // The intent is kept in the static field and on AppManager, and both onDestroy and
        // handleBackPress stop the service with it.
        serviceIntent = new Intent(HomeIndexActivity.this, WebSocketService.class);
        AppManager.setServiceIntent(serviceIntent);
        startService(serviceIntent);
        // Offline messages are requested only after the service has been started.
        loadOfflineMessages();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiverEventBus(MessageEvent messageEvent) {
        // Code 403 goes to Utils.handleForbidden, 10004 and 10005 set the tab 1 badge, and 10025
        // reloads the avatar; any other code is ignored.
        switch (messageEvent.getCode()) {
            case 403:
                Utils.handleForbidden(HomeIndexActivity.this);
                break;
            case 10004:
                // The badge is not shown while SocketContactActivity_ is the top activity.
                if (!Utils.getTopActivityName(HomeIndexActivity.this).equals("SocketContactActivity_")) {
                    bottomNavigatorView.showBadge(1, true);
                }
                break;
            case 10005:
                bottomNavigatorView.showBadge(1, false);
                break;
            case 10025: //通知更新头像
                loadAvatar();
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 104 matches the request in onCreate. Only one permission was requested, so
        // grantResults[0] is its result; an interrupted request (empty arrays) is a cancellation.
        if (requestCode == 104) {
            if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                //获取失败，提示重要性
                MessageUtils.showWarning(bottomNavigatorView, "权限被禁止,可能会造成部分功能无法使用,可在设置->权限管理中重新开启该权限");
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }


    /**
     * Stops the service only if it was started, closes the database that initViews opened, and
     * unregisters before super.onDestroy.
     */
    @Override
    protected void onDestroy() {
        if (serviceIntent != null) {
            stopService(serviceIntent);
        }
        daoMaster.getDatabase().close();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the switcher's state so restoreState in onCreate can reselect the same tab after
        // recreation.
        fragmentSwitcher.saveState(outState);
    }


    @Override
    public void onBottomItemClick(int position, View v) {
        selectTab(position);

    }

    /**
     * position must be 0..4 to index tabTitles and the fragments. Tab 0 shows the avatar; other
     * tabs hide the avatar and the growth button. Tab 0 does not re-show the growth button.
     */
    private void selectTab(int position) {
        // The fragment, the navigator highlight and the toolbar title all use the same index,
        // which keeps the three in step.
        fragmentSwitcher.showFragment(position);
        bottomNavigatorView.select(position);
        setToolbarTitle(tabTitles.get(position));
        if (position == 0) {
            toolbarAvatarView.setVisibility(View.VISIBLE);
        } else {
            toolbarMenuText.setClickable(false);
            toolbarMenuText.setVisibility(View.GONE);
            toolbarAvatarView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPublishClick() {
        showGrowthPopup();
    }

    /**
     * Each call inflates a new view and a new 120 × 40 dp focusable popup, anchored right below
     * toolbarMenuText with no offset.
     */
    private void showGrowthPopup() {
        growthPopupView = getLayoutInflater().inflate(R.layout.pop_growth_layout, null);

        growthPopup = new PopupWindow(growthPopupView,
                Utils.dp2px(this, 120.0F), Utils.dp2px(this, 40.0F), true);
        //设置获取焦点
        growthPopup.setFocusable(true);
        growthPopup.setTouchable(true);

        growthPopup.setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
        growthPopup.showAsDropDown(toolbarMenuText, 0, 0);
        // Tapping the popup closes it first and then opens PublishGrowthActivity_.
        growthPopupView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (growthPopup != null && growthPopup.isShowing()) {
                    growthPopup.dismiss();
                }
                PublishGrowthActivity_.intent(HomeIndexActivity.this).start();
            }
        });
    }
}
