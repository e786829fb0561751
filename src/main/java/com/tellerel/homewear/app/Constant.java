/*
 * Holds the backend base address, the token refresh interval and every endpoint URL, each built by
 * appending a path to BASEURL. All values are compile-time constants, so javac copies them into
 * each class that reads them. Changing BASEURL or a path therefore needs those classes recompiled
 * too.
 */
package com.tellerel.homewear.app;

public class Constant {
    /**
     * Each path below starts with a slash, so BASEURL must not end with one.
     */
    public static final String BASEURL = "https://backend.example";
    /**
     * 7 * 1000 * 1000 evaluates to 7,000,000, well inside int range; the code that reads it
     * decides the unit.
     */
    public static final int REFRESHTIME = 7 * 1000 * 1000;// 刷新token的时间
    /**
     * Personal-centre endpoints share /api/center; more appear further down, such as ARTICLELIST,
     * FOLLOW and WORKSLIST.
     */
    public static final String MODIFY = BASEURL + "/api/center/modify";// 个人中心修改用户信息
    public static final String CENTERBIND = BASEURL + "/api/center/bind";// 个人中心绑定第三 方 微信 qq 微博账 号
    public static final String CENTERDATA = BASEURL + "/api/center/center";// 个人中心用户信息
    /**
     * BINDPHONE and CENTERBIND both end in bind but are separate endpoints, under /api/login and
     * /api/center.
     */
    public static final String BINDPHONE = BASEURL + "/api/login/bind";// 绑定手机号
    public static final String FORGET = BASEURL + "/api/login/forget";// 忘记密码
    public static final String REGISTER = BASEURL + "/api/login/register";// 注册

    /**
     * LOGINOTHER and LOGIN use /api/login, while INDEX and VERSIONUPDATE have their own prefixes,
     * /api/msn and /api/app.
     */
    public static final String LOGINOTHER = BASEURL + "/api/login/other";// 第三方注册登陆
    public static final String INDEX = BASEURL + "/api/msn/index";// 获取客服信息
    public static final String LOGIN = BASEURL + "/api/login/login";// 用户登录
    public static final String VERSIONUPDATE = BASEURL + "/api/app/app";// 版本升级

    /**
     * THUMB, COMMENTTHUMB and WORKSTHUMB differ only in prefix, so choose by the kind of item
     * being liked.
     */
    public static final String HOMEDATA = BASEURL + "/api/index/circle";// 首页/广场/瀑布流
    public static final String FOCUS = BASEURL + "/api/circle/focus";// 首页/广场/关注
    public static final String THUMB = BASEURL + "/api/circle/thumb";// 点赞
    public static final String COMMENT = BASEURL + "/api/comment/comment";// 评论
    public static final String REPLY = BASEURL + "/api/comment/reply";// 回复评论
    public static final String CLIST = BASEURL + "/api/comment/clist";// 评论列表
    public static final String COMMENTTHUMB = BASEURL + "/api/comment/thumb";// 评论点赞
    public static final String COLLECT = BASEURL + "/api/circle/collect";// 收藏
    public static final String REPORT = BASEURL + "/api/circle/report";// 举报
    public static final String SHIELD = BASEURL + "/api/circle/shield";// 屏蔽
    public static final String SHIELDUSER = BASEURL + "/api/circle/shielduser";// 屏蔽用户
    public static final String MASTER = BASEURL + "/api/index/master";// 大神榜
    public static final String TOPIC = BASEURL + "/api/index/topic";// 话题
    /**
     * The segment here is Circle with a capital C, unlike its neighbours; servers may match paths
     * case-sensitively, so send it exactly as written.
     */
    public static final String PUBLISH = BASEURL + "/api/Circle/publish";// 发布
    /**
     * Unlike the rest, this path has no /api prefix and lives under /index/index.
     */
    public static final String INDEXDETAIL = BASEURL + "/index/index/detail"; // 首页详情的URL
    public static final String ARTICLELIST = BASEURL + "/api/center/article";// 文章列表

    public static final String DYNAMICLIST = BASEURL + "/api/center/dynamicList";// 动态列表
    /**
     * COMMENTLIST lists from /api/center and is separate from CLIST, DETAILCOMMENTLIST and
     * WORKSCLIST.
     */
    public static final String COMMENTLIST = BASEURL + "/api/center/comment";// 个人评论列表

    public static final String DISCUSS = BASEURL + "/api/comment/discuss";// 点击评论

    public static final String QUESTIONLIST = BASEURL + "/api/center/question";// 提问列表

    public static final String THUMBSLIST = BASEURL + "/api/center/thumbs";// 点赞列表

    /**
     * INVITELIST and MASTER both end in master but sit under /api/circle and /api/index, so they
     * are different endpoints.
     */
    public static final String INVITELIST = BASEURL + "/api/circle/master";// 邀好友_________列表

    /**
     * ATTQUESTION and FOLLOW_QUE carry the same description but point at /api/circle/question and
     * /api/center/follow_que.
     */
    public static final String ATTQUESTION = BASEURL + "/api/circle/question";// 关注问题

    public static final String INVITE = BASEURL + "/api/circle/invite";// 邀请好友

    /**
     * The only lowercase constant name here; it is distinct from INDEXDETAIL, which has no /api
     * prefix.
     */
    public static final String detail = BASEURL + "/api/circle/detail";// 首页详情

    /**
     * The /api/collect group pairs adds with deletes: ARTICLEDEL undoes detail collections and
     * IMAGESDEL undoes image collections. COLLECT and COLLECTWORKS are separate endpoints.
     */
    public static final String COLLECTS = BASEURL + "/api/collect/collect";// 收藏首页详情
    public static final String ARTICLEDEL = BASEURL + "/api/collect/articleDel";// 删除收藏首页详情
    public static final String COLLECTARTICLE = BASEURL + "/api/collect/collectArticle";// 收藏文章
    public static final String COLLECTIMAGES = BASEURL + "/api/collect/collectImages";// 收藏图片

    public static final String IMAGESDEL = BASEURL + "/api/collect/imagesDel";// 删除收藏图片

    /**
     * FOLLOW and FANS list from /api/center, and FOLLOW_DEL removes a follow; FOCUS under
     * /api/circle is the followed feed.
     */
    public static final String FOLLOW = BASEURL + "/api/center/follow";// 关注
    public static final String FANS = BASEURL + "/api/center/fans";// 粉丝
    public static final String FOLLOW_QUE = BASEURL + "/api/center/follow_que";// 关注问题
    public static final String FOLLOW_DEL = BASEURL + "/api/center/follow_del";// 删除关注

    /**
     * 会话列表
     */
    public static final String GETTOKEN = BASEURL + "/api/Onlinechat/getToken"; // 获取token
    /**
     * Messaging paths mix Onlinechat and onlinechat, as well as Letter, Friend and News segments,
     * so copy each path exactly.
     */
    public static final String SENDLETTER = BASEURL + "/api/Letter/sendLetter"; // 发送私信
    /**
     * Pairs with REFRESHTIME above; it lives under /api/Oauth2, while GETTOKEN lives under
     * /api/Onlinechat.
     */
    public static final String REFRESHTOKEN = BASEURL + "/api/Oauth2/refreshToken";// 刷新token
    public static final String GROUPQUERYUSER = BASEURL + "/api/Onlinechat/groupQueryUser";// 查询个人信息
    public static final String GROUPQUIT = BASEURL + "/api/Onlinechat/groupQuit";//   个人退出群组
    public static final String GROUPDISMISS = BASEURL + "/api/Onlinechat/groupDismiss";//  群主解散群
    public static final String APPLY = BASEURL + "/api/personal/apply";//    添加我的设计师
    public static final String MYDESIGNPAGE = BASEURL + "/api/design/myDesignPage";//    我设计主页（设计师登录后）
    public static final String NEARBYGROUP = BASEURL + "/api/Onlinechat/nearbyGroup";//    附近群组界面
    public static final String CHECKINVITEFRIEND = BASEURL + "/api/Friend/checkInviteFriend";// 验证添加好友
    public static final String APPLYFORGROUP = BASEURL + "/api/onlinechat/applyForGroup";//    申请加入群
    public static final String ADDFRENIDNEWSSET = BASEURL + "/api/News/addFrenidNewsSet";//   添加消息通知分类
    public static final String FINDGROUP = BASEURL + "/api/onlinechat/findGroup";//  查找群
    public static final String FINDNEARBYMORE = BASEURL + "/api/onlinechat/findNearbyMore";//  更多群
    public static final String FINDPOPULARITYMORE = BASEURL + "/api/onlinechat/findPopularityMore";//  热门群组
    /**
     * Message settings are split across GROUPNEWSSET, NEWSSET, GETNEWSSET, PUSHNEWSSET and
     * CENTERNEWS; choose by path, not by the shared description.
     */
    public static final String GROUPNEWSSET = BASEURL + "/api/News/groupNewsSet";// 消息设置
    public static final String INQUIREFRIEND = BASEURL + "/api/Friend/inquireFriend";// 查询好友
    public static final String DELLETTER = BASEURL + "/api/Letter/delLetter";//    删除私信
    public static final String LETTERNUM = BASEURL + "/api/Letter/letterNum";//   获取私信条数
    public static final String EDITLETTERSTATUS = BASEURL + "/api/Letter/editLetterStatus";//  私信已读
    public static final String DELFRIEND = BASEURL + "/api/Friend/delFriend";// 删除好友
    public static final String GROUPINFO = BASEURL + "/api/onlinechat/groupInfo";//   群组资料
    public static final String GROUPUSERNAME = BASEURL + "/api/onlinechat/groupUsername";//  修改群组名称
    /**
     * CREATEGROUPQUERY further down reads the details of a group; both it and this constant use
     * the capitalised Onlinechat segment.
     */
    public static final String CREATEGROUP = BASEURL + "/api/Onlinechat/createGroup";// 创建群组

    public static final String LETTERLIST = BASEURL + "/api/Letter/letterList";// 会话列表
    public static final String EDITFRIEND = BASEURL + "/api/Friend/editFriend";// 修改好友信息
    public static final String NEWSSET = BASEURL + "/api/News/newsSet";// 获取消息设置
    public static final String PUSHNEWSCROWDSET = BASEURL + "/api/News/pushNewsCrowdSet";// 对象明细
    public static final String STRANGENEWSSET = BASEURL + "/api/News/strangeNewsSet";//  陌生人资料
    public static final String PUSHNEWSSET = BASEURL + "/api/News/pushNewsSet";//      推送消息设置
    public static final String USERFEEDBACK = BASEURL + "/api/Feedback/userFeedback";//    用户反馈
    public static final String MODIFYGROUP = BASEURL + "/api/onlinechat/modifyGroup";//  修改群头像
    public static final String GROUPNOTICINFO = BASEURL + "/api/onlinechat/groupNoticInfo";//  群消息详情
    public static final String GETNEWSSET = BASEURL + "/api/News/getNewsSet";//  消息设置界面
    public static final String MYJOINGROUP = BASEURL + "/api/onlinechat/myJoinGroup";//  我的群组界面
    /**
     * EDITGROUPUSERNOTIE and EDITUSERGROUPNOTIE differ only in word order, one described as edit
     * and the other as set, so check which one a caller needs.
     */
    public static final String EDITGROUPUSERNOTIE = BASEURL + "/api/onlinechat/editGroupUserNotie";//   编辑群组个人设置接口
    public static final String MYORDINARYPAGE = BASEURL + "/api/personal/myOrdinaryPage";// 查看我的关注  群组界面
    public static final String EDITUSERGROUPNOTIE = BASEURL + "/api/onlinechat/editUserGroupNotie";// 设置群组个人设置接口
    public static final String INVITEFRIENDNOTICE = BASEURL + "/api/Friend/inviteFriendNotice";// 邀请好友
    public static final String GROUPLORDINVITE = BASEURL + "/api/onlinechat/groupLordinvite";//   邀请成员
    /**
     * ADDGROUPNOTIC and DELGROUPNOTIC change notices, while GROUPNOTIC and GROUPNOTICINFO read
     * them.
     */
    public static final String ADDGROUPNOTIC = BASEURL + "/api/onlinechat/addgroupNotic";//  添加群公告
    public static final String DELGROUPNOTIC = BASEURL + "/api/onlinechat/delgroupNotic";//  删除群公告
    public static final String INVITENUM = BASEURL + "/api/Address/inviteNum";// 是否展示邀请

    public static final String CREATEGROUPQUERY = BASEURL + "/api/Onlinechat/createGroupQuery";// 查看群详情
    public static final String GROUPNOTIC = BASEURL + "/api/onlinechat/groupNotic";//  群组公告
    public static final String CENTERNEWS = BASEURL + "/api/center/news";// 消息设置
    /**
     * /api/CommentWorks mirrors the /api/comment endpoints for works: WORKSCLIST, WORKSREPLY and
     * WORKSTHUMBCOMMENT parallel CLIST, REPLY and COMMENTTHUMB.
     */
    public static final String WORKSCLIST = BASEURL + "/api/CommentWorks/clist";// 评论列表
    public static final String WORKSCOMMENTLIST = BASEURL + "/api/CommentWorks/commentlist";// 点击评论
    public static final String WORKSCOMMENT = BASEURL + "/api/CommentWorks/comment";// 点击评论
    public static final String WORKSTHUMBCOMMENT = BASEURL + "/api/CommentWorks/thumbComment";// 评论点赞
    public static final String WORKSREPLY = BASEURL + "/api/CommentWorks/reply";// 回复评论
    public static final String WORKSTHUMB = BASEURL + "/api/CommentWorks/thumb";// 点赞
    /**
     * The detail-screen lists sit under /api/comment and /api/circle; the forward path is spelled
     * forword and must be sent as written.
     */
    public static final String DETAILCOMMENTLIST = BASEURL + "/api/comment/commentlist";// 评论列表
    public static final String DETAILTHUMBLIST = BASEURL + "/api/circle/thumblist";// 点赞列表
    public static final String DETAILFORWORD = BASEURL + "/api/circle/forword";// 转发
    public static final String WORKSLIST = BASEURL + "/api/center/worksList";//  个人中心的我的作品
    public static final String SEARCHUSERLIST = BASEURL + "/api/Search/userList";//  搜索好友
    public static final String FINDSORTS = BASEURL + "/api/Find/sorts";//   风格分类
    public static final String FINDWORKSLIST = BASEURL + "/api/Find/worksList";//  发现页面的作品列表
    /**
     * RECORD and RECORDDEL add and remove a works collection under /api/design, separate from
     * COLLECTWORKS under /api/find.
     */
    public static final String RECORD = BASEURL + "/api/design/record";//   作品收藏
    public static final String RECORDDEL = BASEURL + "/api/design/recordDel";//作品收藏   删除
    /**
     * DESIGNPAGE and MYDESIGNPAGE are the designer home pages; ORDINARYPAGE and MYORDINARYPAGE are
     * the /api/personal counterparts.
     */
    public static final String DESIGNPAGE = BASEURL + "/api/design/designPage";//     设计师主页（客户）
    public static final String ORDINARYPAGE = BASEURL + "/api/personal/ordinaryPage";// 他人主页
    public static final String ADDWORKS = BASEURL + "/api/design/addworks";//    添加作品
    /**
     * FINDSTYLE and FINDSPACE use /api/Find, while COLLECTWORKS and DESIGNWORKS use lowercase
     * /api/find.
     */
    public static final String FINDSTYLE = BASEURL + "/api/Find/style";//    风格变化
    public static final String FINDSPACE = BASEURL + "/api/Find/space";//     空间变化
    public static final String COLLECTWORKS = BASEURL + "/api/find/collectWorks";//    收藏作品
    public static final String DESIGNWORKS = BASEURL + "/api/find/designWorks";//作品列表获取
    /**
     * The NEW in the name does not appear in the path checkPending.
     */
    public static final String NEWCHECKPENDING = BASEURL + "/api/onlinechat/checkPending";// 查询是否有待审核

}
