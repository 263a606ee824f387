/*
 * Collects the backend request paths as string constants, grouped by their first segment, plus one
 * full base URL for the WeChat open API. NetApi's request builders join a base URL and one of
 * these paths by plain concatenation. Because the paths carry no leading slash, the base must end
 * in "/". These are compile-time constants, so their values are copied into calling classes when
 * those compile; a changed value only takes effect once the callers are rebuilt.
 */
package com.cyrinex.beiwangeneral.net;

public class NetConstants {
    public static final String WX_GETURL = "https://api.weixin.qq.com/";

    /**
     * Every value from here on is two segments, an area and an action, joined by one slash. Each
     * is appended to the base unchanged, so its casing must stay exactly as written.
     */
    public static final String HOME_PAGE_INTO_PAGE_DATA = "index/economic";
    public static final String BABBER_SENCOND_PAGE = "index/detail";
    //微信登陆
    public static final String USER_APPWXLOGIN="user/appWxLogin"; //微信登录
    public static final String USER_APPREG="user/appReg"; //手机注册
    public static final String USER_SMSLOGIN="user/smsLogin"; //验证登录
    public static final String USER_USERNAMELOGIN="user/usernameLogin"; //密码登录
    public static final String USER_SENDSMS="user/sendSms"; //发送短信验证码
    public static final String USER_CHECKMOBILEISBIND="user/checkMobileIsBind";//检验手机号是否绑定微信

    //个人信息
    public static final String ACCESSTOKEN="index/applyAccessToken"; //微信登录申请ACCESSTOKEN
    /**
     * This path is relative to WX_GETURL rather than the app's own host. It must therefore go
     * through a NetApi overload that takes a base URL; the overloads without one use
     * AppConfigManager.HOST.
     */
    public static final String SNS_USERINFO= "sns/userinfo";//微信登录通过ACCESSTOKEN获取微信信息
    public static final String USER_BINDWX="user/bindWx"; //入股手机号码没注册直接绑定微信
    public static final String USER_GETUSERINFO="user/getUserInfo"; //获取用户信息
    public static final String USER_GETUSERSCORE="user/getUserScore"; //获取用户积分和等级
    public static final String USER_UPDATEAPPFACE="user/updateAppFace";//更新用户头像
    public static final String USER_UPDATENICKNAME="user/updateNickname"; //更新用户昵称
    public static final String USER_FINDPASSWORD="user/findPassword"; //忘记密码
    public static final String USER_CHANGEPASSWORD="user/changePassword"; //修改密码
    public static final String USER_FEEDBACKAPP="user/feedbackApp"; //APP意见反馈
    public static final String USER_GETCOURSEMEDALLIST="user/getCourseMedalList"; //获取某门课程的勋章

    /**
     * Its value is "user/updateFace", a different action from USER_UPDATEAPPFACE's
     * "user/updateAppFace", so the two are not interchangeable.
     */
    public static final String TEST_BIAODAN="user/updateFace" ; //测试表单 头像上传图片

    //首页 (排序 ： 最新咨询 --- 最近上课--- news)
    public static final String INDEX_RECOMMENDINDEX="index/appNew";//最新推荐页面
    public static final String INDEX_COURSEINDEXNEWS="index/courseIndexNews";//最近上课 ----
    public static final String INDEX_NEWSTEXTLIST="index/newsTextList";//最新资讯接口 ----
    public static final String INDEX_NEWSDETAIL="index/newsDetail";//资讯详情 ----

    //课程页接口
    public static final String COURSE_TEACHCOURSE = "course/teachCourse";//导师详情页面
    public static final String COURSE_CERTIFY = "course/certify";//认证课程
    public static final String COURSE_GETCERTIFY = "course/getCertify";//获取课程认证题
    public static final String COURSE_IDENTIFICATION = "course/identification";//提交课程认证题
    public static final String COURSE_IDENTIFICATIONLIST = "course/identificationList";
    public static final String COURSE_CLASSNOTES = "course/classNotes";//添加笔记
    public static final String COURSE_GETCLASSNOTES = "course/getClassNotes";//获取笔记
    public static final String COURSE_UNFAVORITE = "course/unFavorite";//取消收藏
    public static final String COURSE_FAVORITE = "course/favorite";//收藏
    public static final String COURSE_GIVELIKE = "course/giveLike";//给赞
    public static final String COURSE_DETAIL = "course/detail";//章节页面
    public static final String COURSE_EXAMSETANDCOURSESET = "course/examSetAndCourseSet";//获取考题
    public static final String COURSE_GETPLAYERVEDIOURL = "course/getPlayerVedioUrl";//获取播放url
    public static final String COURSE_PLAYERVEDIODEFINITION = "course/playerVedioDefinition";//暂停播放
    public static final String COURSE_ADDMEDIAPLAYINGPROGRESS = "course/addMediaPlayingProgress";//播放进行中
    public static final String COURSE_ADDMEDIAPLAYERLOG = "course/addMediaPlayerLog";//播放结束
    public static final String COURSE_PLAYERMULTIPLE = "course/playerMultiple";//倍速
    public static final String COURSE_GETMEDALCOURSE = "course/getMedalCourse";//获取勋章
    public static final String COURSE_GETLESSONDETAIL = "course/getLessonDetail";//获取单节课的详情
    public static final String COURSE_LESSONLIST = "course/lessonList";//获取课程课程列表
    public static final String COURSE_LESSONNOTELIST = "course/lessonNoteList";//每节课笔记列
    public static final String COURSE_GETMINENOTEDETAIL = "course/getMineNoteDetail";//我的笔记详情
    //章节中的接口
    //章节精品留言

    public  static  final  String  COURSECOMMENT_LESSONCOMMENTLIST= "courseComment/lessonCommentList"; //章节精品留言列表
    /**
     * The courseComment, comment, news and topic groups reuse action names such as writeComment,
     * replyComment and commentReplyList, and only the first segment tells them apart. Picking a
     * constant from the wrong group still builds a well-formed path, but for another area.
     */
    public  static  final  String  COURSECOMMENT_REPLYCOMMENT= "courseComment/replyComment"; //章节精品留言  回复

    public  static  final  String  COURSECOMMENT_WRITECOMMENT= "courseComment/writeComment"; //章节精品留言

    public  static  final  String  COURSECOMMENT_COMMENTREPLYLIST= "courseComment/commentReplyList"; //章节精品留言 评论回复列表 点赞列表

    public  static  final  String  COURSECOMMENT_COMMENTCOMPLAIN= "courseComment/commentComplain"; //章节精品留言 举报


    //评论
    public static final String COMMENT_WRITECOMMENT="comment/writeComment"; //写评论
    public static final String COMMENT_COMMENTLIST="comment/commentList"; //评论列表
    public static final String COMMENT_GIVELIKE="comment/giveLike"; //点赞
    public static final String COMMENT_REPLYCOMMENT="comment/replyComment"; //回复评论
    public static final String COMMENT_COMMENTREPLYLIST="comment/commentReplyList"; //回复评论列表
    public static final String COMMENT_COMMONGIVELIKE="comment/commonGiveLike"; //点赞回复评论
    public static final String COMMENT_COMMONREPLYCOMMENT="comment/commonReplyComment";//回复回复评论

    public static final String COMMENT_INTERACTCOMMENTLIST="comment/interactCommentList";//新的互动列表
    public static final String COMMENT_INTERACTCOMMENTREPLYLIST="comment/interactCommentReplyList";//新的互动回复列表
    public static final String COMMENT_DETAIL="comment/detail";//详情页面

    //新闻
    public static final String NEWS_COMMENTLIST="news/commentList";
    public static final String NEWS_INDEX="news/index";
    public static final String NEWS_DETAIL="news/detail";
    public static final String NEWS_COMMENTGIVELIKE="news/commentGiveLike";
    public static final String NEWS_NEWSGIVELIKE="news/newsGiveLike";
    public static final String NEWS_WRITECOMMENT="news/writeComment";
    public static final String NEWS_COMMENTREPLYLIST="news/commentReplyList";
    public static final String NEWS_REPLYCOMMENT="news/replyComment";
    //导师列表
    public static final String TEACHER_INDEX="teacher/index";
    public static final String TEACHER_DETAIL="teacher/detail";

    /**
     * It holds the same string as USERSTUDY_COURSESTUDYLIST, so both names reach one action. They
     * are separate constants, though, and editing one leaves the other unchanged.
     */
    public static final String COURSERECOMMEND_LESSONRECOMMENDLIST="userStudy/courseStudyList";
    public static final String COURSERECOMMEND_COURSELIST="courseRecommend/courseList";
    public static final String COURSERECOMMEND_CATEGORYLESSONRECOMMEND="courseRecommend/categoryLessonRecommend";

    //专题
    public static final String TOPIC_COMMENTGIVELIKE="topic/commentGiveLike";
    public static final String TOPIC_COMMENTLIST="topic/commentList";
    public static final String TOPIC_INDEX="topic/index";
    public static final String TOPIC_COMMENTREPLYLIST="topic/commentReplyList";
    public static final String TOPIC_WRITECOMMENT="topic/writeComment";
    public static final String TOPIC_TOPICGIVELIKE="topic/topicGiveLike";
    public static final String TOPIC_REPLYCOMMENT="topic/replyComment";




    //我的问道课程
    public static final String USERSTUDY_COURSESTUDYLIST="userStudy/courseStudyList"; //---我在学习的课程-----

    public static final String MESSAGE_MINELIST="message/mineList";
    public static final String MESSAGE_READER="message/reader";

    public static final String ORDER_CREATEORDER="order/createOrder";
    public static final String ORDER_PAY="order/pay";

    /**
     * These teacher/ actions belong to the same area as TEACHER_INDEX and TEACHER_DETAIL declared
     * earlier. Only the prefix, not where a constant is declared, decides the area.
     */
    public static final String TEACHER_ASK="teacher/ask"; //提问
    public static final String TEACHER_MINEASKLIST="teacher/mineAskList";//我的提问
    public static final String TEACHER_ANSWERLIST="teacher/answerList";//回答列表
    public static final String TEACHER_ASKANSWERDETAIL="teacher/askAnswerDetail";//问答详情

    public  static  final  String  USERSTUDY_BEHAVIORREPORT= "userStudy/behaviorReport";
    public  static  final  String  USERSTUDY_STATISTICS= "userStudy/statistics";
    public  static  final  String  USERSTUDY_TODAYSTUDY= "userStudy/todayStudy";


    //意见反馈
    //反馈类型列表
    public static final String FEEDBACK_FAQLIST="feedback/faqList"; //FAQ列表
    /**
     * FEEDBACK_MINELIST and FEEDBACK_DETAIL are under feedback/, which keeps them apart from the
     * user/ actions USER_FEEDBACKAPP ("user/feedbackApp") and USER_FEEDBACK ("user/feedback").
     */
    public static final String FEEDBACK_MINELIST="feedback/mineList"; //意见反馈列表FAQ列表
    public static final String FEEDBACK_DETAIL="feedback/detail"; //意见反馈详情

    // 用户学习报表
    public static final String REPORTCOLLECT_STUDYCOLLECT="reportCollect/studyCollect";//总分统计分析
    public static final String REPORTCOLLECT_GETUSERSCORELIST="reportCollect/getUserScoreList";//用户积分列表


    /**
     * More reportCollect paths continue the report group. MESSAGE_MESSAGEDETAIL sits among them
     * but uses the message/ area shared with MESSAGE_MINELIST and MESSAGE_READER.
     */
    public  static  final  String  REPORTCOLLECT_SECTIONSTUDYTIMECOLLECT= "reportCollect/sectionStudyTimeCollect";
    public  static  final  String  REPORTCOLLECT_USERNEWMESSAGE= "reportCollect/userNewMessage";
    public  static  final  String  MESSAGE_MESSAGEDETAIL= "message/messageDetail";//消息详情


    //专题
    public static final String COURSEVISIT_ADD="courseVisit/add"; //添加
    public static final String COURSEVISIT_INDEX="courseVisit/index"; //专题列表

    //搜索
    public static final String SEARCH_COURSE="search/course"; //搜索课程
    public static final String SEARCH_NEWS="search/news"; //搜索资讯

    //考试
    public static final String EXAM_COURSESTARTUPPAGE="exam/courseStartupPage";
    /**
     * The exam actions come in course and lesson variants for the startup page, the answer, the
     * paper, the history best and the history paper. The course side also has a paper preview with
     * no lesson counterpart, and the lesson startup page is named exerciseStartupPage.
     */
    public static final String EXAM_COURSEANSWER="exam/courseAnswer";
    public static final String EXAM_GETCOURSEPAPER="exam/getCoursePaper";
    public static final String EXAM_GETCOURSEEXAMHISTORYPAPER="exam/getCourseExamHistoryPaper";
    public static final String EXAM_GETCOURSEPAPERPREVIEW="exam/getCoursePaperPreview";
    public static final String EXAM_GETCOURSEHISTORYBEST="exam/getCourseHistoryBest";
    public static final String EXAM_EXERCISESTARTUPPAGE="exam/exerciseStartupPage";
    public static final String EXAM_LESSONANSWER="exam/lessonAnswer";
    public static final String EXAM_GETLESSONPAPER="exam/getLessonPaper";
    public static final String EXAM_GETLESSONHISTORYBEST="exam/getLessonHistoryBest";
    public static final String EXAM_GETLESSONEXAMHISTORYPAPER="exam/getLessonExamHistoryPaper";

    //个人中心
    public static final String USERCENTER_GETORDERLIST="userCenter/getOrderList";
    public static final String USERCENTER_MYCOURSE="userCenter/myCourse";
    /**
     * userCenter/myCourse and userCenter/myCourseProgress are separate actions. Since each whole
     * path is appended to the base, the second is not built from the first.
     */
    public static final String USERCENTER_MYCOURSEPROGRESS="userCenter/myCourseProgress"; //我的课程进度--
    public static final String USERCENTER_MYLIKECOURSE="userCenter/myLikeCourse";
    public static final String USERCENTER_MYCOURSEEXAMSCORE=  "userCenter/myCourseExamScore";
    public static final String USERCENTER_COURSEEXAMDETAIL=  "userCenter/courseExamDetail";
    public static final String USERCENTER_MEDALLIST=  "userCenter/medalList"; //我的勋章
    public  static  final  String  USERCENTER_SCORELEVEL= "userCenter/scoreLevel"; //积分与等级
    public  static  final  String  USERCENTER_SYSTEMTIME= "userCenter/systemTime"; //上次学习时间
    /**
     * The user/ area resumes inside the personal-centre block, so these requests go to the same
     * area as the login and profile constants near the top.
     */
    public  static  final  String  USER_GETSIGN= "user/getSign"; //获取签到记录
    public  static  final  String  USER_SIGNIN= "user/signIn"; //签到
    public  static  final  String  USER_CHECKMOBILE= "user/checkMobile";
    public  static  final  String  USER_VERIFYMOBILE= "user/verifyMobile";
    public  static  final  String  USER_CHANGEMOBILE= "user/changeMobile";
    public  static  final  String  USER_FEEDBACK= "user/feedback";


    //隐私
    public  static  final  String  PRIVACYPOLICY_DETAIL= "PrivacyPolicy/detail";


    //版本升级
    public  static  final  String  APP_GETLASTVERSION="app/getLastVersion"; //版本升级

    //上传图片
    public  static  final  String  UPLOAD_IMAGES= "upload/images"; //上传图片

    /** 第三方请求格式 **/
    public static final String OTHERS_FORMUPLOAD = "others_formupload";

}
