/*
 * Builds and sends the app's requests to one backend. Each request method fills a fresh AjaxParams
 * form with its arguments. Where an endpoint needs them, it also adds values read from
 * ac.access_token and ac.memid at the moment of the call. The form then goes to the inherited
 * post, get or postSync, together with the bean class the reply is parsed into. Methods that take
 * an ApiCallback hand their outcome to that callback, while methods that return a bean call
 * postSync and pass its result, or anything it throws, straight back to the caller. Because the
 * session values are read on every call rather than cached, they must already hold the logged-in
 * user's data before any method that sends them.
 */
package com.tellerel.homewear.app;

import com.apkfuns.logutils.LogUtils;
import com.tellerel.homewear.bean.ArticleListBean;
import com.tellerel.homewear.bean.ArticlesDetailBean;
import com.tellerel.homewear.bean.BrowsingHistoryBean;
import com.tellerel.homewear.bean.CenterDataBean;
import com.tellerel.homewear.bean.CheckInviteFriendBean;
import com.tellerel.homewear.bean.CollectionPicturesBean;
import com.tellerel.homewear.bean.CollectionsBean;
import com.tellerel.homewear.bean.CollectsBean;
import com.tellerel.homewear.bean.CommentListBean;
import com.tellerel.homewear.bean.CommentWorksClistBean;
import com.tellerel.homewear.bean.CreateGroupBean;
import com.tellerel.homewear.bean.CreateGroupQueryBean;
import com.tellerel.homewear.bean.DesignPageBean;
import com.tellerel.homewear.bean.DesignWorksBean;
import com.tellerel.homewear.bean.DetailCommentListBean;
import com.tellerel.homewear.bean.DetailCommentSecondListBean;
import com.tellerel.homewear.bean.DetailForwordBean;
import com.tellerel.homewear.bean.DetailThumbListBean;
import com.tellerel.homewear.bean.DyDetailBean;
import com.tellerel.homewear.bean.DynamicListBean;
import com.tellerel.homewear.bean.FansListBean;
import com.tellerel.homewear.bean.FindGroupBean;
import com.tellerel.homewear.bean.FindPopularityMoreBean;
import com.tellerel.homewear.bean.FindStyleBean;
import com.tellerel.homewear.bean.FindworksListBean;
import com.tellerel.homewear.bean.FollowBean;
import com.tellerel.homewear.bean.FollowQueBean;
import com.tellerel.homewear.bean.GetNewsSetBean;
import com.tellerel.homewear.bean.GetTokenBean;
import com.tellerel.homewear.bean.GroupInfoBean;
import com.tellerel.homewear.bean.GroupInvitationBean;
import com.tellerel.homewear.bean.GroupNoticInfoBean;
import com.tellerel.homewear.bean.GroupNoticeBean;
import com.tellerel.homewear.bean.GroupQueryUserBean;
import com.tellerel.homewear.bean.HomeDataBean;
import com.tellerel.homewear.bean.IndexBean;
import com.tellerel.homewear.bean.InviteListBean;
import com.tellerel.homewear.bean.InviteNumBean;
import com.tellerel.homewear.bean.LetterListBean;
import com.tellerel.homewear.bean.LetterNumBean;
import com.tellerel.homewear.bean.LoginOtherBean;
import com.tellerel.homewear.bean.LoginUserBean;
import com.tellerel.homewear.bean.MasterBean;
import com.tellerel.homewear.bean.MessageListBean;
import com.tellerel.homewear.bean.MyFriendsBean;
import com.tellerel.homewear.bean.MyJoinGroupBean;
import com.tellerel.homewear.bean.MyOrdinaryPageBean;
import com.tellerel.homewear.bean.NearbyGroupBean;
import com.tellerel.homewear.bean.NewMemberAuditBean;
import com.tellerel.homewear.bean.OrdinaryPageBean;
import com.tellerel.homewear.bean.QuDetailBean;
import com.tellerel.homewear.bean.QuestionListBean;
import com.tellerel.homewear.bean.RefreshTokenBean;
import com.tellerel.homewear.bean.SearchUserListBean;
import com.tellerel.homewear.bean.SuccessOrCancelBean;
import com.tellerel.homewear.bean.ThumbsListBean;
import com.tellerel.homewear.bean.TopicBean;
import com.tellerel.homewear.bean.WorksCommentListBean;
import com.tellerel.homewear.bean.WorksListBean;
import com.tellerel.homewear.updater.Version;
import com.dravilio.base.afinal.http.AjaxParams;
import com.dravilio.base.api.ApiCallback;
import com.dravilio.base.api.BaseApiClient;
import com.dravilio.base.app.AppContext;
import com.dravilio.base.bean.NetResult;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;

/**
 * Holds no fields of its own, and every method builds its own AjaxParams, so calls never share
 * form state and can be made in any order, apart from the session values some of them read.
 */
public class HomeApi extends BaseApiClient {

	/**
	 * Passes the context straight to BaseApiClient; no request is sent and nothing else is set up
	 * here.
	 */
	public HomeApi(AppContext ac) {
		super(ac);
	}

	/**
	 * 初始化api
	 * 
	 * @param appcontext
	 */
	public static void init(AppContext appcontext) {
		// A null context is ignored without an exception, so nothing is registered; each call with
		// a non-null context constructs a new HomeApi and hands it to addApiClient.
		if (appcontext != null) {
			appcontext.api.addApiClient(new HomeApi(appcontext));
		}
	}
	
	
	/**
	 * 创建群组 
	 * @param groupName 群名称 
	 * @param group_portrait 群头像 
	 * @param lat  群组纬度
	 * @param lng  群组经度
	 * @param address  群组地址
	 * @param is_public 是否公开
	 * @param callback
	 */
	public void createGroup(String groupName,  File group_portrait,String lat,String lng,String address,String is_public,
			ApiCallback callback) {
		// The token is read from ac.access_token rather than taken as a parameter, unlike
		// groupQuit or getToken, so it must be set before this call.
		final String url = "https://server.example/api/Onlinechat/createGroup";
		AjaxParams params = new AjaxParams();
		params.put("groupName", groupName);
		params.put("access_token", ac.access_token);
		params.put("lat", lat);
		params.put("lng", lng);
		params.put("address", address);
		params.put("is_public", is_public);
		
		
		
		
		
		
		// Multipart mode is switched on before the portrait is attached and regardless of whether
		// attaching succeeds, so the request is built as a file upload in every case.
		params.setHasFile(true);
		// If the portrait file cannot be opened, the exception is only printed and execution falls
		// through to the post below, so the create request is still sent.
		try {
			params.put("group_portrait", group_portrait);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		// The stack trace is captured inside this method and handed to getMethodName, so whatever
		// name it derives reflects this call site; the reply is parsed into CreateGroupBean.
		post(callback, url, params, CreateGroupBean.class, getMethodName(Thread.currentThread().getStackTrace()));
	}
	
	/**
	 * 获取聊天token
	 * @param access_token
	 * @param callback
	 */
	public void getToken(String access_token,
			ApiCallback callback) {
		// The token comes from the argument, not from ac.access_token, so a caller can ask for a
		// chat token using any token value it holds.
		final String url = "https://server.example/api/Onlinechat/getToken";
		AjaxParams params = new AjaxParams();
		params.put("access_token", access_token);
		post(callback, url, params, GetTokenBean.class, getMethodName(Thread.currentThread().getStackTrace()));
	}
	
		/**
		 * 刷新token
		 * @param access_token
		 * @param refresh_token
		 * @param callback
		 */
		public void refreshToken(String access_token,String refresh_token,
				ApiCallback callback) {
			// Both tokens are sent as given and the reply is parsed into RefreshTokenBean; nothing
			// here writes a new token back, so storing it is up to the callback.
			final String url = "https://server.example/api/Oauth2/refreshToken";
			AjaxParams params = new AjaxParams();
			params.put("access_token", access_token);
			params.put("refresh_token", refresh_token);
			post(callback, url, params, RefreshTokenBean.class, getMethodName(Thread.currentThread().getStackTrace()));
		}
			/**
			 * 群成员列表
			 * @param groupId  群组id
			 * @param sear_name 搜索群组用户昵称
			 * @param access_token
			 * @param callback
			 */
			public void groupQueryUser(String groupId,String sear_name,String access_token,
					ApiCallback callback) {
				// sear_name is put even when null or empty, with no blank check here, in contrast
				// to the optional filters of homeData.
				final String url = "https://server.example/api/Onlinechat/groupQueryUser";
				AjaxParams params = new AjaxParams();
				params.put("groupId", groupId);
		params.put("access_token", access_token);
		params.put("sear_name", sear_name);
		post(callback, url, params, GroupQueryUserBean.class, getMethodName(Thread.currentThread().getStackTrace()));
	}
	/**
	 * 退群
	 * @param groupId  群id 
	 * @param access_token
	 * @param callback
	 */
	public void groupQuit(String groupId,String access_token,
			ApiCallback callback) {
		// The token is a parameter here, and the reply is parsed as the base NetResult type rather
		// than a dedicated bean.
		final String url = "https://server.example/api/Onlinechat/groupQuit";
		AjaxParams params = new AjaxParams();
		params.put("groupId", groupId);
		params.put("access_token", access_token);
		post(callback, url, params, NetResult.class, getMethodName(Thread.currentThread().getStackTrace()));
	}
	
	/**
	 * 解散群组
	 * @param groupId   群组id
	 * @param access_token
	 * @param callback
	 */
	public void groupDismiss(String groupId,String access_token,
			ApiCallback callback) {
		// Builds the same two-field form as groupQuit (group id plus the caller's token) but sends
		// it to the dismiss endpoint; both parse NetResult.
		final String url = "https://server.example/api/Onlinechat/groupDismiss";
		AjaxParams params = new AjaxParams();
		params.put("groupId", groupId);
		params.put("access_token", access_token);
		post(callback, url, params, NetResult.class, getMethodName(Thread.currentThread().getStackTrace()));
	}
	
	/**
	 * 登录
	 * @param mobile
	 * @param password
	 * @param callback
	 */
	public void login(String mobile, String password,
			ApiCallback callback) {
		// No session value is read, so this call works before ac.access_token or ac.memid hold
		// anything; mobile and password are sent as given and parsed into LoginUserBean.
		final String url = "https://server.example/api/login/login";
		AjaxParams params = new AjaxParams();
		params.put("mobile", mobile);
		params.put("password", password);
		post(callback, url, params, LoginUserBean.class, getMethodName(Thread.currentThread().getStackTrace()));
	}
	/**
	 * 创建群组查询
	 * @param access_token
	 * @param callback
	 */
	public void createGroupQuery(String access_token,
			ApiCallback callback) {
		// Only the caller-supplied token is sent; the reply is parsed into CreateGroupQueryBean.
		final String url = "https://server.example/api/Onlinechat/createGroupQuery";
		AjaxParams params = new AjaxParams();
		params.put("access_token", access_token);
		post(callback, url, params, CreateGroupQueryBean.class, getMethodName(Thread.currentThread().getStackTrace()));
	}
	
	
	/**我加入的群列表
	 * @param access_token
	 * @param callback
	 * 
	 */
	public void myJoinGroup(String access_token,
			ApiCallback callback) {
		// Takes the token as an argument like createGroupQuery, and the reply is parsed into
		// MyJoinGroupBean.
		final String url = "https://server.example/api/onlinechat/myJoinGroup";
		AjaxParams params = new AjaxParams();
		params.put("access_token", access_token);
		post(callback, url, params, MyJoinGroupBean.class, getMethodName(Thread.currentThread().getStackTrace()));
	}
	
	/**话题列表
	 * @param callback
	 * 
	 */
	public void topic(ApiCallback callback) {
		// Sends an empty parameter set with get, so nothing from the session or the caller goes
		// with the request.
		final String url = "https://server.example/api/index/topic";
		AjaxParams params = new AjaxParams();
		 get(callback, url, params, TopicBean.class, getMethodName(Thread.currentThread().getStackTrace()));
	}
	/**大师列表
	 * @param uid
	 * @param callback
	 * 
	 */
	public void master(String uid,ApiCallback callback) {
		// uid is taken from the caller and sent as given, even if null; no token is attached, and
		// the request goes by get.
		final String url = "https://server.example/api/index/master";
		AjaxParams params = new AjaxParams();
		 params.put("uid", uid);
		 get(callback, url, params, MasterBean.class, getMethodName(Thread.currentThread().getStackTrace()));
	}

	/**短信接口
	 * @param mobile   手机号
	 * @param type     类型
	 * @param callback
	 * 
	 */
	public void index(String mobile,String type,ApiCallback callback) {
		// Only mobile and type are sent and no token is read, so this can run before login; the
		// reply is parsed into IndexBean.
		final String url = "https://server.example/api/msn/index";
		AjaxParams params = new AjaxParams();

		params.put("mobile", mobile);
		params.put("type", type);
		
		post(callback, url, params, IndexBean.class, getMethodName(Thread.currentThread().getStackTrace()));
	}

	/**注册接口
	 * 
	 * @param mobile
	 *            手机号
	 * @param passwd
	 *            登录密码
	 * @param nickname
	 *            昵称
	 * @param code
	 *            验证码
	 * @param headimage
	 *            头像
	 * @param callback
	 */
	public void register(String mobile,String passwd,String nickname,String code, File headimage,
			ApiCallback callback) {
		// The four text fields are added first. Multipart is then enabled and the avatar attached
		// last, so a failure to open the avatar leaves the text fields already in place.
		final String url = "https://server.example/api/login/register";
		AjaxParams params = new AjaxParams();
		params.put("mobile", mobile);
		params.put("passwd", passwd);
		params.put("nickname", nickname);
		params.put("code", code);
		params.setHasFile(true);
		// Logs the File object as received, which shows a null argument before put is reached.
		LogUtils.e(headimage);
		// A FileNotFoundException is both printed and logged, and control still continues to the
		// post, so registration is requested even when the avatar could not be attached.
		try {
			params.put("headimage", headimage);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			LogUtils.e(e.getMessage());
		}

		post(callback, url, params, NetResult.class,
				getMethodName(Thread.currentThread().getStackTrace()));
	}

	/**找回密码
	 * 
	 * @param mobile
	 *            手机号
	 * @param passwd
	 *            密码
	 * @param code
	 *            验证码
	 */
	public void forget(String mobile,String passwd, String code, ApiCallback callback) {
		// Uses the same mobile, passwd and code keys as register, but without nickname, avatar,
		// multipart flag or token.
		final String url = "https://server.example/api/login/forget";
		AjaxParams params = new AjaxParams();
		params.put("mobile", mobile);
		params.put("passwd", passwd);
		params.put("code", code);

		post(callback, url, params, NetResult.class,
				getMethodName(Thread.currentThread().getStackTrace()));;
	}

	/**发布圈子
	 * @param uid            用户ID
	 * @param type           圈子类型
	 * @param title		   标题
	 * @param topic	  		话题id
	 * @param des	   		描述
	 * @param image	   		图片路径
	 * @param uids	   		提醒好友
	 * @param forward_id	转发的圈子id
	 * @param hidden
	 * @param callback
	 * 
	 */
	public void publish(String uid, String type, String title,
			String topic, String des, List<String> image,String uids,String forward_id,String hidden,
			ApiCallback callback) {
		// The user id comes from the uid argument while the token comes from ac.access_token, so
		// both must refer to the same user for the request to be consistent.
		final String url = "https://server.example/api/Circle/publish";
		AjaxParams params = new AjaxParams();
		params.put("uid", uid);
		params.put("access_token", ac.access_token);
		params.put("type", type);
		params.put("title", title);
		params.put("topic", topic);
		params.put("des", des);
		params.put("uids", uids);
		if(forward_id!=null&&!forward_id.equals("")){
			params.put("uids", uids);
		}
		// forward_id and hidden are each added only when non-null and non-empty; for example,
		// forward_id "" with hidden "1" adds hidden alone.
		if(forward_id!=null&&!forward_id.equals("")){
			params.put("forward_id", forward_id);
		}
		if(hidden!=null&&!hidden.equals("")){
			params.put("hidden", hidden);
		}
		// A null list leaves the form plain; any non-null list, even an empty one, turns multipart
		// on before any path is checked.
		if (image != null) {// 判断 是否有文件被选中 添加
			LogUtils.e(image);
			params.setHasFile(true);
			for (int i = 0; i < image.size(); i++) {
				// Null or empty paths are skipped and every other path becomes a File under the
				// repeated key image[], in list order; for example, ["a.jpg", "", "b.jpg"]
				// attaches two files.
				if(image.get(i)!=null&&!image.get(i).equals("")){
					File file = new File(image.get(i));
					try {
						params.put("image[]", file);
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					}
				}
			}
		}
		// Posted whatever happened to the images, and parsed as NetResult.
		post(callback, url, params, NetResult.class,
				getMethodName(Thread.currentThread().getStackTrace()));
	}
	
	/**附近的群
	 * @param lat
	 * @param lng			
	 * @param access_token
	 * @param callback
	 */
	public void nearbyGroup(String lat, String lng,String access_token,
			ApiCallback callback) {
		// This overload takes the token from its caller and sends no page. The paged overload
		// below reads ac.access_token, adds page and uses a different endpoint.
		final String url = "https://server.example/api/Onlinechat/nearbyGroup";
		AjaxParams params = new AjaxParams();
		params.put("lat", lat);
		params.put("lng", lng);
		params.put("access_token", access_token);
		post(callback, url, params, NearbyGroupBean.class,
				getMethodName(Thread.currentThread().getStackTrace()));
	}
	
	/**附近的群（分页加载更多）
	 * @param lat
	 * @param lng			
	 * @param page
	 * @throws Exception 
	 */
	public NearbyGroupBean nearbyGroup(String lat, String lng,String page) throws Exception {
		// Blocks until postSync returns and casts its result to NearbyGroupBean; anything postSync
		// throws reaches the caller directly instead of a callback.
		final String url = "https://server.example/api/onlinechat/findNearbyMore";
		AjaxParams params = new AjaxParams();
		params.put("lat", lat);
		params.put("lng", lng);
		params.put("page", page);
		params.put("access_token", ac.access_token);
		return (NearbyGroupBean) postSync(url, params, NearbyGroupBean.class);
	}
	/**热门群
	 * @throws Exception 
	 */
	public FindPopularityMoreBean findPopularityMore(String page) throws Exception {
		// Only page and the session token are sent, so paging depends entirely on the page string
		// the caller passes; the result comes back synchronously.
		final String url = "https://server.example/api/onlinechat/findPopularityMore";
		AjaxParams params = new AjaxParams();
		params.put("page", page);
		params.put("access_token", ac.access_token);
		return (FindPopularityMoreBean) postSync(url, params, FindPopularityMoreBean.class);
	}
	/**首页默认加载圈子
	 * @param page			   页码
	 * @param limit			   条数
	 * @param type			   排序条件
	 * @param keyword		   搜索条件
	 * @param area			   地区
	 * @param city			   城市
	 * @param sort			   排序
	 * @param topic			   话题id
	 * @param callback
	 */
	public void homeData(String page, String limit,
                         String type, String keyword, String  area, String city,String sort,
						 String topic, ApiCallback callback) {
		// page, limit and type are put unconditionally, even when null; every other filter,
		// including uid, is added only when non-null and non-empty.
		final String url =  "https://server.example/api/index/circle";
		AjaxParams params = new AjaxParams();
		params.put("page", page);
		params.put("limit", limit);
		params.put("type", type);
		// For example, keyword "", area null, city "x" and topic "3" add only city and topic to
		// the three fixed fields.
		if(keyword!=null&& !keyword.equals("")){
			params.put("keyword", keyword);
		}
		if(area!=null&&!area.equals("")){
			params.put("area", area);
		}if(city!=null&&!city.equals("")){
			params.put("city", city);
		}
		if(topic!=null&& !topic.equals("")){
			params.put("topic", topic);
		}
		
		// uid is attached only when ac.memid is non-empty, so the same call serves a logged-out
		// and a logged-in session; no token is sent in either case.
		if(ac.memid!=null&&!ac.memid.equals("")){
			params.put("uid", ac.memid);
		}
		if(sort!=null&&!sort.equals("")){
			params.put("sort", sort);
		}
		get(callback, url, params, HomeDataBean.class,
				getMethodName(Thread.currentThread().getStackTrace()));
	}

	
	/**普通用户的个人主页
	 * @param uid         目标用户ID
	 * @param callback
	 * 
	 */
	public void ordinaryPage(String uid,
			ApiCallback callback) {
		// uid is the profile asked for, id is filled from ac.memid, and the session token goes
		// along; all three are put without checks.
		final String url = "https://server.example/api/personal/ordinaryPage";
		AjaxParams params = new AjaxParams();
		params.put("uid", uid);
		params.put("id", ac.memid);
		params.put("access_token", ac.access_token);
		post(callback, url, params, OrdinaryPageBean.class,
				getMethodName(Thread.currentThread().getStackTrace()));
	}
	/**我的普通的个人主页
	 * @param callback
	 */
	public void myOrdinaryPage(ApiCallback callback){
		// Takes no arguments: the profile requested is whatever ac.memid holds at call time.
		final String url = "https://server.example/api/personal/myOrdinaryPage";
		AjaxParams params = new AjaxParams();

		params.put("uid", ac.memid);
		params.put("access_token", ac.access_token);
		post(callback, url, params, MyOrdinaryPageBean.class,
				getMethodName(Thread.currentThread().getStackTrace()));
	}

	/**动态详情
	 * @param id   圈子 id
	 * @param callback
	 * 
	 */
	public void DyDetail(String id,ApiCallback callback) {
		// DyDetail, QuDetail and ArDetail send the same id and uid to the same endpoint. They
		// differ only in the bean class the reply is parsed into, so the caller must pick the
		// method that matches the kind of item.
		final String url = "https://server.example/api/circle/detail";
		AjaxParams params = new AjaxParams();
		params.put("id", id);
		params.put("uid", ac.memid);
		get(callback, url, params, DyDetailBean.class,
				getMethodName(Thread.currentThread().getStackTrace()));
	}
	/**问答详情
	 * @param id   圈子 id
	 * @param callback
	 * 
	 */
	public void QuDetail(String id,ApiCallback callback) {
		// Builds a request identical to DyDetail's; only the QuDetailBean parse target differs.
		final String url = "https://server.example/api/circle/detail";
		AjaxParams params = new AjaxParams();
		params.put("id", id);
		params.put("uid", ac.memid);
		get(callback, url, params, QuDetailBean.class,
				getMethodName(Thread.currentThread().getStackTrace()));
	}
	/**文章详情
	 * @param id       圈子 id
	 * 
	 */
	public void ArDetail(String id,ApiCallback callback) {
		// Builds the same request once more, parsed into ArticlesDetailBean.
		final String url = "https://server.example/api/circle/detail";
		AjaxParams params = new AjaxParams();
		params.put("id", id);
		params.put("uid", ac.memid);
		get(callback, url, params, ArticlesDetailBean.class,
				getMethodName(Thread.currentThread().getStackTrace()));
	}
	
	/**问答圈子标星回答
	 * @param id     圈子 id
	 * @param uid    用户ID
	 * 
	 */
	public void attQuestion(String id,String uid,
			ApiCallback callback) {
		// uid comes from the argument rather than ac.memid, while the token still comes from the
		// session; the reply is parsed into SuccessOrCancelBean.
		final String url = "https://server.example/api/circle/question";
		AjaxParams params = new AjaxParams();
		params.put("id", id);
		params.put("uid", uid);
		params.put("access_token", ac.access_token);
		post(callback, url, params, SuccessOrCancelBean.class,
				getMethodName(Thread.currentThread().getStackTrace()));
	}
	
	/**圈子点赞
	 * @param id          圈子 id
	 * @param uid 	          用户ID
	 * 
	 */
	public void thumb(String id,String uid,
			ApiCallback callback) {
		// Uses the same three-field form as attQuestion (id, caller uid, session token) on a
		// different endpoint, also parsed into SuccessOrCancelBean.
		final String url = "https://server.example/api/circle/thumb";
		AjaxParams params = new AjaxParams();
		params.put("id", id);
		params.put("uid", uid);
		params.put("access_token", ac.access_token);
		post(callback, url, params, SuccessOrCancelBean.class,
				getMethodName(Thread.currentThread().getStackTrace()));
	}

	/**申请大师
	 * @param name        姓名
	 * @param number	  身份证号
	 * @param tel	      电话号码
	 * @param address	  联系地址
	 * @param county	      区县
	 * @param year
	 * @param company       公司名称
	 * @param jobimages     工作照
	 * @param numberface    身份证正面
	 * @param numberback    身份证背面
	 * @param qualification 资格证
	 * @param diploma       毕业证
	 */
	public void apply(String name,String number,String tel, String address,String county,String year,
			String company, File jobimages,  File numberface,
                      File numberback,File qualification,File diploma,
                      ApiCallback callback) {
		// uid and token come from the session; the seven text fields are sent as given, even when
		// null.
		final String url = "https://server.example/api/personal/apply";
		AjaxParams params = new AjaxParams();
		params.put("uid", ac.memid);
		params.put("access_token", ac.access_token);
		params.put("name", name);
		params.put("number", number);
		params.put("tel", tel);
		params.put("address", address);
		params.put("county", county);
		params.put("year", year);
		params.put("company", company);
		// Multipart is enabled even if every file argument is null, so the request is always built
		// as an upload.
		params.setHasFile(true);
		// All five file puts share one try, so if one file cannot be opened, the files after it in
		// this order are not attached, while the request is still posted with what was added.
		try {
			if(jobimages!=null){
				params.put("jobimages", jobimages);
			}
			if(numberface!=null){
				params.put("numberface", numberface);
			}
			if(numberback!=null){
				params.put("numberback", numberback);
			}
			if(qualification!=null){
				params.put("qualification", qualification);
			}
			if(diploma!=null){
				params.put("diploma", diploma);
			}
			
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		post(callback, url, params, NetResult.class,
				getMethodName(Thread.currentThread().getStackTrace()));
	}
	
	/**大师个人主页
	 * @param uid          用户id
	 * @param callback
	 * 
	 */
	public void designPage(String uid,
			ApiCallback callback) {
		// Mirrors ordinaryPage: target uid, id from ac.memid and the session token, parsed into
		// DesignPageBean.
		final String url = "https://server.example/api/design/designPage";
		AjaxParams params = new AjaxParams();
		params.put("uid", uid);
		params.put("id", ac.memid);
		params.put("access_token", ac.access_token);
		post(callback, url, params, DesignPageBean.class,
				getMethodName(Thread.currentThread().getStackTrace()));
	}
	/**我的大师主页
	 * @param callback
	 * 
	 */
	
	public void myDesignPage(ApiCallback callback){
		// Parsed into the same DesignPageBean as designPage; here ac.memid fills uid and no
		// separate id is sent.
		final String url = "https://server.example/api/design/myDesignPage";
		AjaxParams params = new AjaxParams();
		params.put("uid", ac.memid);
		params.put("access_token", ac.access_token);
		post(callback, url, params, DesignPageBean.class,
				getMethodName(Thread.currentThread().getStackTrace()));
	}
	/**大师添加作品
	 * @param title       作品标题
	 * @param content	  作品简介
	 * @param images	  作品图片
	 * @param style	      风格
	 * @param space	      空间
	 * @param callback
	 */
	public void addworks(String title, String content,List<String>images,String style,String space,
			ApiCallback callback) {
		// uid and token come from the session; the four text fields are sent as given.
		final String url = "https://server.example/api/design/addworks";
		AjaxParams params = new AjaxParams();
		params.put("uid", ac.memid);
		params.put("access_token", ac.access_token);
		params.put("title", title);
		params.put("content", content);
		params.put("style", style);
		params.put("space", space);
		// Multipart is enabled only for a non-null, non-empty list, unlike publish, which enables
		// it for any non-null list.
		if(images!=null&&images.size()>0){
			params.setHasFile(true);
			// One try wraps the whole loop, so a file that cannot be opened ends the loop and
			// later paths are not attached; for example, with "a", a missing "m" and "b", only "a"
			// is sent.
			try {
				for (int i = 0; i < images.size(); i++) {
					if(images.get(i)!=null&&!images.get(i).equals("")){
						File file = new File(images.get(i));
						params.put("images[]", file);
					}
				}
					
			
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				LogUtils.e(e.getMessage());
			}
		}
		
		// Posted after the loop in every case, with whatever images were attached.
		post(callback, url, params, NetResult.class,
				getMethodName(Thread.currentThread().getStackTrace()));
	}

	/**修改个人用户资料
	 * @param nickname
	 * @param des
	 * @param images
	 * @param background
	 * @param province
	 * @param city
	 * @param county
	 */
	public void modify(String nickname,
			String des,File images,File background,String  province,String city,String  county,
			ApiCallback callback) {
		// uid and token are put unconditionally; each of the five text fields is added only when
		// non-null and non-empty.
		final String url = "https://server.example/api/center/modify";
		AjaxParams params = new AjaxParams();
		params.put("uid", ac.memid);
		params.put("access_token", ac.access_token);
		if(nickname!=null && !nickname.equals("")){
			params.put("nickname", nickname);
		}
		if(des!=null && !des.equals("")){
			params.put("des", des);
		}if(province!=null && !province.equals("")){
			params.put("province", province);
		}if(city!=null && !city.equals("")){
			params.put("city", city);
		}if(county!=null && !county.equals("")){
			params.put("county", county);
		}if(images!=null){
			params.setHasFile(true);
			try {
				params.put("images", images);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
		if(background!=null){
			params.setHasFile(true);
			try {
				params.put("background", background);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
		
		
		post(callback, url, params, NetResult.class,
				getMethodName(Thread.currentThread().getStackTrace()));
	}

	/**用户关注圈子的列表
	 * @param page     页码
	 * @param limit    条数 
	 * @throws Exception 
	 */
	public FollowBean follow(String page,String  limit)
			throws Exception {
		// Synchronous and paged; the user is taken from ac.memid, so this method cannot fetch
		// another user's list.
		final String url = "https://server.example/api/center/follow";
		AjaxParams params = new AjaxParams();
		params.put("uid", ac.memid);
		params.put("access_token", ac.access_token);
		params.put("page", page);
		params.put("limit", limit);
		return (FollowBean) postSync(url, params, FollowBean.class);
	}
	
	/**关注问题
	 * @param id       圈子 id
	 * @param uid
	 * 
	 */
	public void focus(String id,String uid,
			ApiCallback callback) {
		// Uses the same id, caller uid and session token form as thumb, parsed into
		// SuccessOrCancelBean.
		final String url = "https://server.example/api/circle/focus";
		AjaxParams params = new AjaxParams();
		params.put("id", id);
		params.put("uid", uid);
		params.put("access_token", ac.access_token);
		post(callback, url, params, SuccessOrCancelBean.class,
				getMethodName(Thread.currentThread().getStackTrace()));
	}
	
	/**圈子评论列表
	 * @param id    圈子 id
	 * @param uid
	 * @param page  当前页
	 * @param limit 条数
	 * 
	 */
	public void detailCommentlist( String id, String uid,String  page, String limit,
			ApiCallback callback) {
		// Sent with get and without a token; id, uid, page and limit are all passed through as
		// strings.
		final String url = "https://server.example/api/comment/commentlist";
		AjaxParams params = new AjaxParams();
		params.put("id", id);
		params.put("uid", uid);
		params.put("page", page);
		params.put("limit", limit);
		get(callback, url, params, DetailCommentListBean.class,
				getMethodName(Thread.currentThread().getStackTrace()));
	}
	
	/**二级评论列表
	 * @param id   圈子 id
	 * @param type 获取类型
	 * 
	 */
	public void clist(String id,String type,
			ApiCallback callback) {
		// uid is filled from ac.memid without a check, so an empty session id is sent as is; type
		// is passed straight through.
		final String url = "https://server.example/api/comment/clist";
		AjaxParams params = new AjaxParams();
		params.put("id", id);
		params.put("type", type);
		params.put("uid", ac.memid);
		get(callback, url, params, DetailCommentSecondListBean.class,
				getMethodName(Thread.currentThread().getStackTrace()));
	}
	
	/**动态圈子的评论
	 * @param id 	     圈子ID
	 * @param content     评论内容
	 * 
	 */
	public void commentDy(String id,String content,
			ApiCallback callback) {
		// commentDy, commentAr and commentQu share one endpoint. commentDy and commentQu build an
		// identical form, and commentAr adds score.
		final String url = "https://server.example/api/comment/comment";
		AjaxParams params = new AjaxParams();
		params.put("id", id);
		params.put("uid", ac.memid);
		params.put("content", content);
		params.put("access_token", ac.access_token);
		post(callback, url, params, NetResult.class,
				getMethodName(Thread.currentThread().getStackTrace()));
	}
	/**文章圈子的评论
	 * @param id 	     圈子ID
	 * @param content     评论内容
	 * @param score		评分
	 * 
	 */
	public void commentAr(String id,String  content,String  score,
			ApiCallback callback) {
		// score is put unconditionally, so a null score is handed to AjaxParams as is.
		final String url = "https://server.example/api/comment/comment";
		AjaxParams params = new AjaxParams();
		params.put("id", id);
		params.put("uid", ac.memid);
		params.put("content", content);
		params.put("score", score);
		params.put("access_token", ac.access_token);
		post(callback, url, params, NetResult.class,
				getMethodName(Thread.currentThread().getStackTrace()));
	}
	
	/**问答圈子的评论
	 * @param id 	     圈子ID
	 * @param content     评论内容
	 * 
	 */
	public void commentQu(String id,String content,
			ApiCallback callback) {
		// Builds the same form as commentDy; only the method name differs.
		final String url = "https://server.example/api/comment/comment";
		AjaxParams params = new AjaxParams();
		params.put("id", id);
		params.put("uid", ac.memid);
		params.put("content", content);
		params.put("access_token", ac.access_token);
		post(callback, url, params, NetResult.class,
				getMethodName(Thread.currentThread().getStackTrace()));
	}
	
	/**圈子评论
	 * @param id 	     圈子ID
	 * @param content     评论内容
	 * 
	 */
	public void discuss(String id,String  content,
			ApiCallback callback) {
		// Carries the same four fields as commentDy, sent to a different endpoint.
		final String url = "https://server.example/api/comment/discuss";
		AjaxParams params = new AjaxParams();
		params.put("id", id);
		params.put("uid", ac.memid);
		params.put("access_token", ac.access_token);
		params.put("content", content);
		post(callback, url, params, NetResult.class,
				getMethodName(Thread.currentThread().getStackTrace()));
	}
	/**回复评论
	 * @param id   评论Id
	 * @param content 内容
	 * 
	 */
	public void reply(String id,String content,
			ApiCallback callback) {
		// Here id is the comment being answered, not an item id; uid and token come from the
		// session.
		final String url = "https://server.example/api/comment/reply";
		AjaxParams params = new AjaxParams();
		params.put("id", id);
		params.put("uid", ac.memid);
		params.put("access_token", ac.access_token);
		params.put("content", content);
		post(callback, url, params, NetResult.class,
				getMethodName(Thread.currentThread().getStackTrace()));
	}
	/**用户关注的问答列表
	 * @param page    当前页数
	 * @param limit   条数
	 * @throws Exception 
	 */
	public FollowQueBean follow_que(String page,String limit)
			throws Exception {
		// Synchronous and paged for the session user only: uid and token are read from ac.
		final String url = "https://server.example/api/center/follow_que";
		AjaxParams params = new AjaxParams();
		params.put("uid", ac.memid);
		params.put("access_token", ac.access_token);
		params.put("page", page);
		params.put("limit", limit);
		return (FollowQueBean) postSync(url, params, FollowQueBean.class);
	}

	/**粉丝列表
	 * @param page       当前页面
	 * @param limit  		条数
	 * @throws Exception 
	 */
	public FansListBean fans(String page,String limit)
			throws Exception {
		// Same shape as follow_que: session uid and token plus paging, returned as FansListBean.
		final String url = "https://server.example/api/center/fans";
		AjaxParams params = new AjaxParams();
		params.put("uid", ac.memid);
		params.put("access_token", ac.access_token);
		params.put("page", page);
		params.put("limit", limit);
		return (FansListBean) postSync(url, params, FansListBean.class);
	}
	
	/**动态列表
	 * @param uid        用户id
	 * @param page       当前页面
	 * @param limit  	     条数
	 * @throws Exception 
	 */
	public DynamicListBean dynamicList(String uid,String page,String  limit)
			throws Exception {
		// An explicit uid is sent with no token, so any user's list can be requested. This method,
		// questionList, articleList, commentList and thumbsList share this shape and differ only
		// in endpoint and result type.
		final String url = "https://server.example/api/center/dynamicList";
		AjaxParams params = new AjaxParams();
		params.put("uid", uid);
		params.put("page", page);
		params.put("limit", limit);
		return (DynamicListBean) postSync(url, params, DynamicListBean.class);
	}
	
	/**问答列表
	 * @param uid        用户id
	 * @param page       当前页面
	 * @param limit  	     条数
	 * @throws Exception 
	 */
	public QuestionListBean questionList(String uid,String page,String  limit)
			throws Exception {
		// Same uid, page and limit form as dynamicList, cast to QuestionListBean.
		final String url = "https://server.example/api/center/question";
		AjaxParams params = new AjaxParams();
		params.put("uid", uid);
		params.put("page", page);
		params.put("limit", limit);
		return (QuestionListBean) postSync(url, params, QuestionListBean.class);
	}
	
	
	/**文章列表
	 * @param uid     用户id
	 * @param page    当前页面
	 * @param limit   条数
	 * @throws Exception 
	 */
	public ArticleListBean articleList(String uid,String page,String  limit)
			throws Exception {
		// Same form again, cast to ArticleListBean.
		final String url = "https://server.example/api/center/article";
		AjaxParams params = new AjaxParams();
		params.put("uid", uid);
		params.put("page", page);
		params.put("limit", limit);
		return (ArticleListBean) postSync(url, params, ArticleListBean.class);
	}
	
	
	/**评论列表
	 * @param uid       用户id
	 * @param page      当前页面
	 * @param limit  	条数
	 * @throws Exception 
	 */
	public CommentListBean commentList(String uid,String page,String  limit)
			throws Exception {
		// Same form again, cast to CommentListBean.
		final String url = "https://server.example/api/center/comment";
		AjaxParams params = new AjaxParams();
		params.put("uid", uid);
		params.put("page", page);
		params.put("limit", limit);
		return (CommentListBean) postSync(url, params, CommentListBean.class);
	}
	
	/**点赞列表
	 * @param uid
	 * @param page  	   当前页面  
	 * @param limit		 条数
	 * @throws Exception 
	 */
	public ThumbsListBean thumbsList(String uid,String page,String  limit)
			throws Exception {
		// Same form again, cast to ThumbsListBean.
		final String url = "https://server.example/api/center/thumbs";
		AjaxParams params = new AjaxParams();
		params.put("uid", uid);
		params.put("page", page);
		params.put("limit", limit);
		return (ThumbsListBean) postSync(url, params, ThumbsListBean.class);
	}
	/**取消关注
	 * @param fid        关注的用户id
	 * @param callback
	 * 
	 */
	public void follow_del(String fid,
			ApiCallback callback) {
		// The session user is the one acting, and fid names the other user; fid is logged before
		// sending.
		final String url = "https://server.example/api/center/follow_del";
		AjaxParams params = new AjaxParams();
		params.put("uid", ac.memid);
		params.put("access_token", ac.access_token);
		params.put("fid", fid);
		LogUtils.e(fid);
		post(callback, url, params, NetResult.class,
				getMethodName(Thread.currentThread().getStackTrace()));
	}
	
	/**我的收藏列表
	 * @param callback
	 * 
	 */
	public void collects(
			ApiCallback callback) {
		// Sent with get and only ac.memid; no token goes with this listing.
		final String url = "https://server.example/api/collect/collect";
		AjaxParams params = new AjaxParams();
		params.put("uid", ac.memid);
		 get(callback, url, params, CollectsBean.class,
				getMethodName(Thread.currentThread().getStackTrace()));
	}
	
	/**收藏的图片
	 * @param page       当前页面
	 * @param limit      条数
	 * 
	 */
	public void collectImages(String page,String limit,
			ApiCallback callback) {
		// Listing with session uid and paging but no token, fetched by get.
		final String url = "https://server.example/api/collect/collectImages";
		AjaxParams params = new AjaxParams();
		params.put("uid", ac.memid);
		params.put("page", page);
		params.put("limit", limit);
		get(callback, url, params, CollectionPicturesBean.class,
				getMethodName(Thread.currentThread().getStackTrace()));
	}
	
	/**收藏的图片删除
	 * @param cid       收藏id
	 * 
	 */
	public void imagesDel(String cid,
			ApiCallback callback) {
		// Unlike the listings above, this delete carries the session token along with uid and cid.
		final String url = "https://server.example/api/collect/imagesDel";
		AjaxParams params = new AjaxParams();
		params.put("uid", ac.memid);
		params.put("access_token", ac.access_token);
		params.put("cid", cid);
		post(callback, url, params, NetResult.class,
				getMethodName(Thread.currentThread().getStackTrace()));
	}
	/**收藏的文章
	 * @param page       当前页面
	 * @param limit		 条数
	 * 
	 */
	public void collectArticle(String page,String limit,
			ApiCallback callback) {
		// Same shape as collectImages, parsed into CollectionsBean.
		final String url = "https://server.example/api/collect/collectArticle";
		AjaxParams params = new AjaxParams();
		params.put("uid", ac.memid);
		params.put("page", page);
		params.put("limit", limit);
		get(callback, url, params, CollectionsBean.class,
				getMethodName(Thread.currentThread().getStackTrace()));
	}
	
	/**收藏的文章删除
	 * @param cid       收藏id
	 * 
	 */
	public void articleDel(String cid,
			ApiCallback callback) {
		// Same shape as imagesDel: session uid, token and the entry id cid.
		final String url = "https://server.example/api/collect/articleDel";
		AjaxParams params = new AjaxParams();
		params.put("uid", ac.memid);
		params.put("access_token", ac.access_token);
		params.put("cid", cid);
		post(callback, url, params, NetResult.class,
				getMethodName(Thread.currentThread().getStackTrace()));
	}
	/**圈子转发列表
	 * @param id        圈子 id
	 * @param page       当前页面
	 * @param limit		 条数
	 * 
	 */
	public void detailForword(String id,String page,String limit,
			ApiCallback callback) {
		// No user data is sent at all, only the item id and paging.
		final String url = "https://server.example/api/circle/forword";
		AjaxParams params = new AjaxParams();
		params.put("id", id);
		params.put("page", page);
		params.put("limit", limit);
		get(callback, url, params, DetailForwordBean.class,
				getMethodName(Thread.currentThread().getStackTrace()));
	}
	/**
	 * 圈子点赞用户列表
	 * @param id         圈子 id
	 * @param page       当前页面
	 * @param limit		 条数
	 * 
	 */
	public void detailThumbList(String id,String page,String limit,
			ApiCallback callback) {
		// Same id, page and limit form as detailForword, parsed into DetailThumbListBean.
		final String url = "https://server.example/api/circle/thumblist";
		AjaxParams params = new AjaxParams();
		params.put("id", id);
		params.put("page", page);
		params.put("limit", limit);
		get(callback, url, params, DetailThumbListBean.class,
				getMethodName(Thread.currentThread().getStackTrace()));
	}

/**他人的作品列表
	 * @param uid
	 * @param page  	 当前页面 
	 * @param limit  	 条数
	 * @throws Exception 
	 */
	public WorksListBean worksList(String uid,String page,String  limit)
			throws Exception {
		// Synchronous like dynamicList: explicit uid, paging and no token.
		final String url = "https://server.example/api/center/worksList";
		AjaxParams params = new AjaxParams();
		params.put("uid", uid);
		params.put("page", page);
		params.put("limit", limit);
		return (WorksListBean) postSync(url, params, WorksListBean.class);
	}
	/**圈子举报
	 * @param id      圈子 id
	 * @param reason    原因 	
	 * 
	 */
	public void report(String id,List<String>reason,
			ApiCallback callback) {
		final String url = "https://server.example/api/circle/report";
		AjaxParams params = new AjaxParams();
		params.put("uid", ac.memid);
		params.put("access_token", ac.access_token);
		params.put("id", id);
		// A null list sends no reason field. Otherwise each string is put under the same key,
		// reason, in list order, and how repeated keys end up on the wire is decided by
		// AjaxParams.
		if(reason!=null){
			for (String s : reason) {
				params.put("reason", s);

			}
		}
		post(callback, url, params, NetResult.class,
				getMethodName(Thread.currentThread().getStackTrace()));
	}
	
	/**屏蔽此问题
	 * @param id 	圈子 id
	 * 
	 */
	public void shield(String id,
			ApiCallback callback) {
		// shield, shielduser and collect send the same three fields (session uid, token and id);
		// only the endpoint differs, and each is parsed into SuccessOrCancelBean.
		final String url = "https://server.example/api/circle/shield";
		AjaxParams params = new AjaxParams();
		params.put("uid", ac.memid);
		params.put("access_token", ac.access_token);
		params.put("id", id);
		post(callback, url, params, SuccessOrCancelBean.class,
				getMethodName(Thread.currentThread().getStackTrace()));
	}
	/**屏蔽用户
	 * @param id   圈子 id
	 * 
	 */
	public void shielduser(String id,
			ApiCallback callback) {
		// Same form as shield; the put order differs but each value still goes under its own key.
		final String url = "https://server.example/api/circle/shielduser";
		AjaxParams params = new AjaxParams();
		params.put("access_token", ac.access_token);
		params.put("uid", ac.memid);
		params.put("id", id);
		post(callback, url, params, SuccessOrCancelBean.class,
				getMethodName(Thread.currentThread().getStackTrace()));
	}
	
	/**圈子收藏
	 * @param id         圈子 id
	 * 
	 */
	public void collect(String id,
			ApiCallback callback) {
		// Same form as shield and shielduser.
		final String url = "https://server.example/api/circle/collect";
		AjaxParams params = new AjaxParams();
		params.put("access_token", ac.access_token);
		params.put("uid", ac.memid);
		params.put("id", id);
		post(callback, url, params, SuccessOrCancelBean.class,
				getMethodName(Thread.currentThread().getStackTrace()));
	}
	/**点赞评论
	 * @param id    评论Id
	 * @param type  评论类型
	 * 
	 */
	public void commentThumb(String id,String type,
			ApiCallback callback) {
		// Adds type to the shield-style form, so the endpoint can tell which kind of comment id
		// names.
		final String url = "https://server.example/api/comment/thumb";
		AjaxParams params = new AjaxParams();
		params.put("access_token", ac.access_token);
		params.put("uid", ac.memid);
		params.put("id", id);
		params.put("type", type);
		post(callback, url, params, SuccessOrCancelBean.class,
				getMethodName(Thread.currentThread().getStackTrace()));
	}

	
	/**作品详情
	 * @param id     作品id
	 * 
	 */
	public void  designWorks(String id,ApiCallback callback){
		// Sent with get; uid from ac.memid is put without a check, and no token is sent.
		final String url = "https://server.example/api/find/designWorks";
		AjaxParams params = new AjaxParams();
		params.put("uid", ac.memid);
		params.put("id", id);
		 get(callback, url, params, DesignWorksBean.class,
				getMethodName(Thread.currentThread().getStackTrace()));
	}
	/**作品收藏
	 * @param id      作品id
	 * @param status  收藏状态
	 * 
	 */
	public void collectWorks(String id,String status,
			ApiCallback callback) {
		// Sent with get and without a token, and parsed into the same DesignWorksBean as
		// designWorks; status is passed through as given.
		final String url = "https://server.example/api/find/collectWorks";
		AjaxParams params = new AjaxParams();
		params.put("uid", ac.memid);
		params.put("id", id);
		params.put("status", status);
		get(callback, url, params, DesignWorksBean.class,
				getMethodName(Thread.currentThread().getStackTrace()));
	}
	
	/**点赞作品
	 * @param id     作品id
	 * @param status 点赞状态
	 * 
	 */
	public void worksThumb(String id,String status,
			ApiCallback callback) {
		// Posted, unlike collectWorks, yet also without a token; the reply is parsed as
		// DesignWorksBean.
		final String url = "https://server.example/api/CommentWorks/thumb";
		AjaxParams params = new AjaxParams();
		params.put("uid", ac.memid);
		params.put("id", id);
		params.put("status", status);
		post(callback, url, params, DesignWorksBean.class,
				getMethodName(Thread.currentThread().getStackTrace()));
	}
	
	/**作品评论列表
	 * @param id    作品ID
	 * 
	 */
	public void worksCommentlist(String id,ApiCallback callback){
		// Sent with get; the reply is parsed into WorksCommentListBean, and uid is filled from
		// ac.memid.
		final String url = "https://server.example/api/CommentWorks/commentlist";
		AjaxParams params = new AjaxParams();
		params.put("id", id);
		params.put("uid", ac.memid);
		get(callback, url, params, WorksCommentListBean.class,
				getMethodName(Thread.currentThread().getStackTrace()));
	}
	
	/**作品评论点赞
	 * @param cid      评论ID
	 * @param status   点赞状态
	 * 
	 */
	public void worksThumbComment(String cid,String status,
			ApiCallback callback) {
		// The comment is keyed by cid rather than id, and no token is sent.
		final String url = "https://server.example/api/CommentWorks/thumbComment";
		AjaxParams params = new AjaxParams();
		params.put("uid", ac.memid);
		params.put("cid", cid);
		params.put("status", status);
		post(callback, url, params, NetResult.class,
				getMethodName(Thread.currentThread().getStackTrace()));
	}
	
	/**评论作品
	 * @param id           作品id
	 * @param content	       评论内容
	 * 
	 */
	public void worksComment(String id,String content,
			ApiCallback callback) {
		// Unlike the works thumb calls above, commenting sends the session token as well.
		final String url = "https://server.example/api/CommentWorks/comment";
		AjaxParams params = new AjaxParams();
		params.put("access_token", ac.access_token);
		params.put("uid", ac.memid);
		params.put("id", id);
		params.put("content", content);
		post(callback, url, params, NetResult.class,
				getMethodName(Thread.currentThread().getStackTrace()));
	}
	/**作品二级评论列表
	 * @param id          作品ID
	 * 
	 */
	public void worksClist(String id,ApiCallback callback){
		// Same id and session uid form as worksCommentlist, parsed into CommentWorksClistBean.
		final String url = "https://server.example/api/CommentWorks/clist";
		AjaxParams params = new AjaxParams();
		params.put("id", id);
		params.put("uid", ac.memid);
		 get(callback, url, params, CommentWorksClistBean.class,
				getMethodName(Thread.currentThread().getStackTrace()));
	}
	
	/**评论回复
	 * @param id          作品ID
	 * @param did    被回复评论的用户id
	 * @param content     回复内容
	 * 
	 */
	public void Worksreply(String id,String did,String content,
			ApiCallback callback) {
		// Adds did to the worksComment form; all three arguments are sent without checks.
		final String url = "https://server.example/api/CommentWorks/reply";
		AjaxParams params = new AjaxParams();
		params.put("access_token", ac.access_token);
		params.put("uid", ac.memid);
		params.put("id", id);
		params.put("did", did);
		params.put("content", content);
		post(callback, url, params, NetResult.class,
				getMethodName(Thread.currentThread().getStackTrace()));
	}
	/**查看作品
	 * @param type                   作品类型
	 * @param style                  风格
	 * @param space                  空间
	 * @param sort                   排序条件
	 * @param page                  当前页数
	 * @param limit                 条数
	 * 
	 */
	public void FindworksList(String type,String style,String  space,String sort,String page,String limit,
			ApiCallback callback) {
		final String url = "https://server.example/api/Find/worksList";
		AjaxParams params = new AjaxParams();
		// type, page and limit are put unconditionally; style, space and sort are added only when
		// non-null and non-empty.
		params.put("type", type);
		// For example, style "2", space "" and sort null send only style besides the three fixed
		// fields.
		if(style!=null&&!style.equals("")){
			params.put("style", style);
		}
		if(space!=null&&!space.equals("")){
			params.put("space", space);
		}
		if(sort!=null&&!sort.equals("")){
			params.put("sort", sort);
		}
		params.put("page", page);
		params.put("limit", limit);
		get(callback, url, params, FindworksListBean.class,
				getMethodName(Thread.currentThread().getStackTrace()));
	}
	/**风格列表
	 * 
	 */
	public void Findstyle(ApiCallback callback){
		// Findstyle, Findspace and Findsorts each send an empty get, and all three parse into
		// FindStyleBean.
		final String url = "https://server.example/api/Find/style";
		AjaxParams params = new AjaxParams();
		get(callback, url, params, FindStyleBean.class,
				getMethodName(Thread.currentThread().getStackTrace()));
	}
	/**空间列表
	 */
	public void Findspace(ApiCallback callback){
		// Same empty request as Findstyle, sent to the space endpoint.
		final String url = "https://server.example/api/Find/space";
		AjaxParams params = new AjaxParams();
		get(callback, url, params, FindStyleBean.class,
				getMethodName(Thread.currentThread().getStackTrace()));
	}/**排序列表
	 */
	public void Findsorts(ApiCallback callback){
		// Same empty request again, sent to the sort endpoint.
		final String url = "https://server.example/api/Find/sorts";
		AjaxParams params = new AjaxParams();
		get(callback, url, params, FindStyleBean.class,
				getMethodName(Thread.currentThread().getStackTrace()));
	}
	/**
	 * 可邀请回答的大师列表
	 * @param id          	 圈子id
	 * @throws Exception 
	 */
	public InviteListBean inviteList(String id)
			throws Exception {
		// Synchronous; sends the item id and ac.memid but no token.
		final String url = "https://server.example/api/circle/master";
		AjaxParams params = new AjaxParams();
		params.put("id", id);
		params.put("uid", ac.memid);
		return (InviteListBean) postSync(url, params, InviteListBean.class);
	}
	/**
	 * 邀请回复
	 * @param id          	 圈子id
	 * @param accept_id        	        邀请用户id
	 * @param callback
	 */
	public void invite(String id,String accept_id,
			ApiCallback callback) {
		// Posted with the session uid and token; the item id and accept_id are sent as given.
		final String url = "https://server.example/api/circle/invite";
		AjaxParams params = new AjaxParams();
		params.put("uid", ac.memid);
		params.put("access_token", ac.access_token);
		params.put("id", id);
		params.put("accept_id", accept_id);
		post(callback, url, params, NetResult.class,
				getMethodName(Thread.currentThread().getStackTrace()));
	}
	
	/**浏览记录
	 * @param page     分页页数
	 * @param limit    分页大小
	 * @return
	 * @throws Exception
	 */
	public BrowsingHistoryBean record(String page,String limit)
			throws Exception {
		// Synchronous and paged for the session user, with uid and token read from ac.
		final String url = "https://server.example/api/design/record";
		AjaxParams params = new AjaxParams();
		params.put("uid", ac.memid);
		params.put("access_token", ac.access_token);
		params.put("page", page);
		params.put("limit", limit);
		return (BrowsingHistoryBean) postSync(url, params, BrowsingHistoryBean.class);
	}
	
	/**浏览记录单个删除
	 * @param hid   历史浏览ID
	 * @param callback
	 */
	public void recordDel(String hid,
			ApiCallback callback) {
		// Deletes a single entry by hid; uid and token come from the session.
		final String url = "https://server.example/api/design/recordDel";
		AjaxParams params = new AjaxParams();
		params.put("uid", ac.memid);
		params.put("access_token", ac.access_token);
		params.put("hid", hid);
		post(callback, url, params, NetResult.class,
				getMethodName(Thread.currentThread().getStackTrace()));
	}
	
	/**个人中心数据
	 * @param uid    用户id
	 * @param id     当前用户id
	 * @param access_token  为空时不传
	 * @param callback
	 */
	public void centerData(String uid,String id,String access_token,
			ApiCallback callback) {
		// uid and id are both caller-supplied here, rather than read from ac.
		final String url = "https://server.example/api/center/center";
		AjaxParams params = new AjaxParams();
		params.put("uid", uid);
		params.put("id", id);
		// An empty access_token is left out of the form. The value must not be null, because
		// equals is called on it directly.
		if(!access_token.equals("")){
			params.put("access_token", access_token);
		}
		post(callback, url, params, CenterDataBean.class,
				getMethodName(Thread.currentThread().getStackTrace()));
	}
	/**消息通知
	 * @param page     分页页数
	 * @param limit    分页大小
	 * @return
	 * @throws Exception
	 */
	public MessageListBean centerNews(String page,String limit)
			throws Exception {
		// Sends ac.memid with paging but no token, and returns synchronously.
		final String url = "https://server.example/api/center/news";
		AjaxParams params = new AjaxParams();
		params.put("uid", ac.memid);
		params.put("page", page);
		params.put("limit", limit);
		return (MessageListBean) postSync(url, params, MessageListBean.class);
	}
	
	/**修改群组
	 * @param group_id       群id （必填）
	 * @param group_name     群名称 
	 * @param is_public		        是否公开
	 * @param back_image	群背景图片
	 * @param group_portrait 		群头像
	 * @param callback
	 */
	public void modifyGroup(String group_id,String group_name,String is_public,File back_image,File group_portrait,
			ApiCallback callback) {
		final String url = "https://server.example/api/onlinechat/modifyGroup";
		// The token and group_id are put unconditionally; the remaining four fields are optional.
		AjaxParams params = new AjaxParams();
		params.put("access_token", ac.access_token);
		params.put("group_id", group_id);
		// group_name and is_public are added only when non-null and non-empty.
		if(group_name!=null&&!group_name.equals("")){
			params.put("group_name", group_name);
		}if(is_public!=null&&!is_public.equals("")){
			params.put("is_public", is_public);
		}
		// Each image is attached only when non-null and in its own try, so a failure with
		// back_image still lets group_portrait through. With no images the form stays plain.
		if(back_image!=null){
			params.setHasFile(true);
			try {
				params.put("back_image", back_image);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
		if(group_portrait!=null){
			params.setHasFile(true);
			try {
				params.put("group_portrait", group_portrait);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
		post(callback, url, params, NetResult.class,
				getMethodName(Thread.currentThread().getStackTrace()));
	}
	
	/**群组加入申请
	 * @param group_id  群id
	 * @param desc		验证信息
	 * @param callback
	 */
	public void applyForGroup(String group_id,String desc,
			ApiCallback callback) {
		// group_id and desc are sent as given along with the session token.
		final String url = "https://server.example/api/onlinechat/applyForGroup";
		AjaxParams params = new AjaxParams();
		params.put("group_id", group_id);
		params.put("access_token", ac.access_token);
		params.put("desc", desc);
		post(callback, url, params, NetResult.class,
				getMethodName(Thread.currentThread().getStackTrace()));
	}

	/**群组待审核的加入申请
	 * @param group_id  群id
	 * @throws Exception 
	 */
	public NewMemberAuditBean newCheckPending(String group_id)
			throws Exception {
		// Synchronous; sends group_id and the session token and casts the reply to
		// NewMemberAuditBean.
		final String url = "https://server.example/api/onlinechat/checkPending";
		AjaxParams params = new AjaxParams();
		params.put("group_id", group_id);
		params.put("access_token", ac.access_token);
		return (NewMemberAuditBean) postSync(url, params, NewMemberAuditBean.class);
	}
	
	/**群组邀请数据
	 * @throws Exception 
	 */
	public GroupInvitationBean groupUsernameInvitation()
			throws Exception { 
		// Sends only the session token and returns synchronously.
		final String url = "https://server.example/api/onlinechat/groupUsername";
		AjaxParams params = new AjaxParams();
		params.put("access_token", ac.access_token);
		return (GroupInvitationBean) postSync(url, params, GroupInvitationBean.class);
	}
	
	/**
	 * 编辑群消息免打扰
	 * @param group_id    群Id
	 * @param status      是否免打扰
	 * @param callback
	 */
	public void editUserGroupNotie(String group_id,String status,
			ApiCallback callback) {
		// Carries the session token, group_id and status; editGroupUserNotie below uses the same
		// keys and adds an explicit uid.
		final String url = "https://server.example/api/onlinechat/editUserGroupNotie";
		AjaxParams params = new AjaxParams();
		params.put("access_token", ac.access_token);
		params.put("group_id", group_id);
		params.put("status", status);
		post(callback, url, params, NetResult.class,
				getMethodName(Thread.currentThread().getStackTrace()));
	}
	/**
	 * 群主邀请加群
	 * @param group_id    群Id
	 * @param userIds     用户id
	 * @param callback
	 */
	public void groupLordinvite(String group_id,String userIds,
			ApiCallback callback) {
		// userIds is a single string, so any joining of several ids has to be done by the caller.
		final String url = "https://server.example/api/onlinechat/groupLordinvite";
		AjaxParams params = new AjaxParams();
		params.put("access_token", ac.access_token);
		params.put("group_id", group_id);
		params.put("userIds", userIds);
		post(callback, url, params, NetResult.class,
				getMethodName(Thread.currentThread().getStackTrace()));
	}
	/**
	 * 群成员 编辑消息免打扰		
	 * @param group_id       群Id
	 * @param status      是否免打扰
	 * @param uid         用户id
	 * @param callback
	 */
	public void editGroupUserNotie(String group_id,String status,String uid,
			ApiCallback callback) {
		// Same form as editUserGroupNotie plus uid, which names the member whose setting is
		// changed.
		final String url = "https://server.example/api/onlinechat/editGroupUserNotie";
		AjaxParams params = new AjaxParams();
		params.put("access_token", ac.access_token);
		params.put("group_id", group_id);
		params.put("status", status);
		params.put("uid", uid);
		post(callback, url, params, NetResult.class,
				getMethodName(Thread.currentThread().getStackTrace()));
	}
	
	/**查看群公告列表
	 * @param group_id       群Id
	 * @throws Exception 
	 */
	public GroupNoticeBean groupNotice(String group_id)
			throws Exception {
		// The group_id argument is sent under the key groupId, as in addgroupNotic, not under
		// group_id as in modifyGroup.
		final String url = "https://server.example/api/onlinechat/groupNotic";
		AjaxParams params = new AjaxParams();
		params.put("access_token", ac.access_token);
		params.put("groupId", group_id);
		return (GroupNoticeBean) postSync(url, params, GroupNoticeBean.class);
	}
	
	/**添加群公告
	 * @param groupId      群Id
	 * @param notice_title       群公告标题
	 * @param notice_content       群公告内容
	 * @param callback
	 */
	public void addgroupNotic(String groupId,String notice_title,String notice_content,
			ApiCallback callback) {
		// Title and content are sent as given without blank checks.
		final String url = "https://server.example/api/onlinechat/addgroupNotic";
		AjaxParams params = new AjaxParams();
		params.put("access_token", ac.access_token);
		params.put("groupId", groupId);
		params.put("notice_title", notice_title);
		params.put("notice_content", notice_content);
		post(callback, url, params, NetResult.class,
				getMethodName(Thread.currentThread().getStackTrace()));
	}
	/**查看群公告详情
	 * @param noticId      群公告id
	 * @param callback
	 */
	public void groupNoticInfo(String noticId,
			ApiCallback callback) {
		// Looks a notice up by noticId alone, with the session token.
		final String url = "https://server.example/api/onlinechat/groupNoticInfo";
		AjaxParams params = new AjaxParams();
		params.put("access_token", ac.access_token);
		params.put("noticId", noticId);
		post(callback, url, params, GroupNoticInfoBean.class,
				getMethodName(Thread.currentThread().getStackTrace()));
	}
	/**删除群公告
	 * @param noticId     群公告id
	 * @param groupId     群id
	 * @param callback
	 */
	public void delgroupNotic(String noticId,String groupId,
			ApiCallback callback) {
		// The parameters take the notice id first and the group id second, the reverse of
		// addgroupNotic's group-first order.
		final String url = "https://server.example/api/onlinechat/delgroupNotic";
		AjaxParams params = new AjaxParams();
		params.put("access_token", ac.access_token);
		params.put("groupId", groupId);
		params.put("noticId", noticId);
		post(callback, url, params, NetResult.class,
				getMethodName(Thread.currentThread().getStackTrace()));
	}
	
	/**群组信息
	 * @param groupId     群id
	 * @param callback
	 */
	public void groupInfo(String groupId,
			ApiCallback callback) {
		// Sends the session token and groupId; the reply is parsed into GroupInfoBean.
		final String url = "https://server.example/api/onlinechat/groupInfo";
		AjaxParams params = new AjaxParams();
		params.put("access_token", ac.access_token);
		params.put("groupId", groupId);
		post(callback, url, params, GroupInfoBean.class,
				getMethodName(Thread.currentThread().getStackTrace()));
	}
	/**查询群组
	 * @param lat     纬度
	 * @param lng     经度
	 * @param callback
	 */
	public void findGroup(String lat,String lng,
			ApiCallback callback) {
		// lat and lng are sent as strings exactly as passed, along with the session token.
		final String url = "https://server.example/api/onlinechat/findGroup";
		AjaxParams params = new AjaxParams();
		params.put("access_token", ac.access_token);
		params.put("lat", lat);
		params.put("lng", lng);
		post(callback, url, params, FindGroupBean.class,
				getMethodName(Thread.currentThread().getStackTrace()));
	}
	
	
	/**用户模糊搜索列表
	 * @param search_name     搜索的用户名
	 * @param page     当前页数
	 * @throws Exception 
	 */
	public SearchUserListBean searchUserList(String search_name,String page)
			throws Exception {
		// Synchronous; search_name, token and page are all put without checks.
		final String url = "https://server.example/api/Search/userList";
		AjaxParams params = new AjaxParams();
		params.put("search_name", search_name);
		params.put("access_token", ac.access_token);
		params.put("page", page);
		return (SearchUserListBean) postSync(url, params, SearchUserListBean.class);
	}
	/**邀请好友发送通知
	 * @param uid     用户id
	 * @param desc    邀请好友语句
	 * @param callback
	 */
	public void inviteFriendNotice(String uid,String desc,
			ApiCallback callback) {
		// Session token plus the target uid and message desc.
		final String url = "https://server.example/api/Friend/inviteFriendNotice";
		AjaxParams params = new AjaxParams();
		params.put("access_token", ac.access_token);
		params.put("uid", uid);
		params.put("desc", desc);
		post(callback, url, params, NetResult.class,
				getMethodName(Thread.currentThread().getStackTrace()));
	}
	/**判断是否有人加我为好友
	 * @throws Exception
	 */
	public CheckInviteFriendBean checkInviteFriend()
			throws Exception {
		// Sends only the token and returns synchronously.
		final String url = "https://server.example/api/Friend/checkInviteFriend";
		AjaxParams params = new AjaxParams();
		params.put("access_token", ac.access_token);
		return (CheckInviteFriendBean) postSync(url, params, CheckInviteFriendBean.class);
	}
	/**修改好友状态
	 * @param uid     用户id
	 * @param status  状态
	 * @param callback
	 */
	public void editFriend(String uid,String status,
			ApiCallback callback) {
		// Session token plus the friend's uid and the new status string.
		final String url = "https://server.example/api/Friend/editFriend";
		AjaxParams params = new AjaxParams();
		params.put("access_token", ac.access_token);
		params.put("uid", uid);
		params.put("status", status);
		post(callback, url, params, NetResult.class,
				getMethodName(Thread.currentThread().getStackTrace()));
	}
	/**删除好友
	 * @param uid     用户id
	 * @param callback
	 */
	public void delFriend(String uid,
			ApiCallback callback) {
		// Session token plus the friend's uid.
		final String url = "https://server.example/api/Friend/delFriend";
		AjaxParams params = new AjaxParams();
		params.put("access_token", ac.access_token);
		params.put("uid", uid);
		post(callback, url, params, NetResult.class,
				getMethodName(Thread.currentThread().getStackTrace()));
	}
	/**查询好友
	 * @param search_friend_name     好友名称
	 * @param callback
	 */
	public void inquireFriend(String  search_friend_name,
			ApiCallback callback) {
		// This overload and the next send the same form to the same endpoint. This one reports
		// through a callback, and the next returns the MyFriendsBean from postSync.
		final String url = "https://server.example/api/Friend/inquireFriend";
		AjaxParams params = new AjaxParams();
		params.put("access_token", ac.access_token);
		params.put("search_friend_name", search_friend_name);
		post(callback, url, params, MyFriendsBean.class,
				getMethodName(Thread.currentThread().getStackTrace()));
	}
	
	
	/**查询好友
	 * @param search_friend_name     好友名称
	 * @throws Exception
	 */
	public MyFriendsBean inquireFriend(String  search_friend_name)
			throws Exception {
		// Blocking counterpart of the callback version above.
		final String url = "https://server.example/api/Friend/inquireFriend";
		AjaxParams params = new AjaxParams();
		params.put("access_token", ac.access_token);
		params.put("search_friend_name", search_friend_name);
		return (MyFriendsBean) postSync(url, params, MyFriendsBean.class);
	}
	
	
	/**
	 * 第三方登陆
	 * @param openid 账号的唯一标识
	 *@param nickname      昵称
        @param type          登陆类型
        @param province      省份
        @param city          城市
        @param sex           性别
        @param headimgurl    头像地址
	 * @param callback
	 */
	public  void loginOther(String openid,String nickname,String type, String province,String city,String sex, String headimgurl,
			ApiCallback callback) {
		// All seven fields are sent as given and no session value is read, so this works before
		// login; the reply is parsed into LoginOtherBean.
		final String url = "https://server.example/api/login/other";
		AjaxParams params = new AjaxParams();
		params.put("openid", openid);
		params.put("nickname", nickname);
		params.put("type", type);
		params.put("province", province);
		params.put("city", city);
		params.put("sex", sex);
		params.put("headimgurl", headimgurl);
		post(callback, url, params, LoginOtherBean.class,
				getMethodName(Thread.currentThread().getStackTrace()));
	}
	
	/**
	 * 第三方绑定信息
	 * @param openid 账号的唯一标识
	@param type          登陆类型
	 * @param callback
	 */
	public  void centerBind(String openid,String type,
			ApiCallback callback) {
		// Identifies the user only through ac.access_token; openid and type are sent as given.
		final String url = "https://server.example/api/center/bind";
		AjaxParams params = new AjaxParams();
		params.put("access_token", ac.access_token);
		params.put("openid", openid);
		params.put("type", type);
		post(callback, url, params, NetResult.class,
				getMethodName(Thread.currentThread().getStackTrace()));
	}

	/**
	 * 第三方绑定账号
	 * @param mobile 手机号
	 *@param passwd      密码
        @param code          验证码
	 * @param callback
	 */
	public  void bindPhone(String mobile,String passwd,String code,
			ApiCallback callback) {
		// uid comes from ac.memid and no token is sent. mobile and code are put unconditionally,
		// while passwd is added only when non-null and non-empty.
		final String url = "https://server.example/api/login/bind";
		AjaxParams params = new AjaxParams();
		params.put("uid", ac.memid);
		params.put("mobile", mobile);
		params.put("code", code);
		if(passwd!=null&&!passwd.equals("")){
			params.put("passwd", passwd);
		}
		post(callback, url, params, NetResult.class,
				getMethodName(Thread.currentThread().getStackTrace()));
	}
	
	
	/**
	 * 用户意见反馈
	 * @param feedback_content 意见反馈
	 * @param callback
	 */
	public void userFeedback(String feedback_content,ApiCallback callback){
		// Session token plus the feedback text.
		final String url = "https://server.example/api/Feedback/userFeedback";
		AjaxParams params = new AjaxParams();
		params.put("access_token", ac.access_token);
		params.put("feedback_content", feedback_content);
		post(callback, url, params, NetResult.class,
				getMethodName(Thread.currentThread().getStackTrace()));
	}
	
	
	/**
	 * 发送私信
	 * @param sid 
	 * @param desc
	 * @param callback
	 */
	public void sendLetter(String sid,String desc,ApiCallback callback){
		// Session token plus recipient sid and message desc.
		final String url = "https://server.example/api/Letter/sendLetter";
		AjaxParams params = new AjaxParams();
		params.put("access_token", ac.access_token);
		params.put("sid", sid);
		params.put("desc", desc);
		post(callback, url, params, NetResult.class,
				getMethodName(Thread.currentThread().getStackTrace()));
	}
	/**
	 * 私信列表
	 * @param page 
	 * @throws Exception
	 */
	public LetterListBean letterList(String page)
			throws Exception {
		// Synchronous and paged by page alone; no limit is sent.
		final String url = "https://server.example/api/Letter/letterList";
		AjaxParams params = new AjaxParams();
		params.put("access_token", ac.access_token);
		params.put("page", page);
		return (LetterListBean) postSync(url, params, LetterListBean.class);
	}
	/**
	 * 删除私信
	 * @param lid 
	 * @param callback
	 */
	public void delLetter(String lid,ApiCallback callback){
		// Session token plus the message id lid.
		final String url = "https://server.example/api/Letter/delLetter";
		AjaxParams params = new AjaxParams();
		params.put("access_token", ac.access_token);
		params.put("lid", lid);
		post(callback, url, params, NetResult.class,
				getMethodName(Thread.currentThread().getStackTrace()));
	}
	/**
	 * 私信、系统通知、好友邀请数量
	 * @param callback
	 */
	public void letterNum(ApiCallback callback){
		// Sends only the session token; the counts come back in LetterNumBean.
		final String url = "https://server.example/api/Letter/letterNum";
		AjaxParams params = new AjaxParams();
		params.put("access_token", ac.access_token);
		post(callback, url, params, LetterNumBean.class,
				getMethodName(Thread.currentThread().getStackTrace()));
	}
	/**
	 * 修改私信、系统通知、好友邀请状态
	 * @param type  类型
	 * @param id   各类型id
	 * @param callback
	 */
	public void editLetterStatus(String type,String id,ApiCallback callback){
		final String url = "https://server.example/api/Letter/editLetterStatus";
		// The token and id are put unconditionally, while type is optional.
		AjaxParams params = new AjaxParams();
		params.put("access_token", ac.access_token);
		// type is added only when non-null and non-empty; for example, type "" with id "5" sends
		// only token and id.
		if(type!=null&&!type.equals("")){
			params.put("type", type);
		}
		params.put("id", id);
		post(callback, url, params, NetResult.class,
				getMethodName(Thread.currentThread().getStackTrace()));
	}

	/**
	 * 查看设置
	 * @param callback
	 */
	public void getNewsSet(ApiCallback callback){
		// Sends only the session token; the current settings come back in GetNewsSetBean.
		final String url = "https://server.example/api/News/getNewsSet";
		AjaxParams params = new AjaxParams();
		params.put("access_token", ac.access_token);
		post(callback, url, params,  GetNewsSetBean.class,
				getMethodName(Thread.currentThread().getStackTrace()));
	}
	/**
	 * 系统通知设置
	 * @param status  开关状态
	 * @param callback
	 */
	public void newsSet(String status,ApiCallback callback){
		// newsSet, pushNewsCrowdSet, pushNewsSet, addFrenidNewsSet, strangeNewsSet and
		// groupNewsSet each post the session token and one status string, and differ only in
		// endpoint.
		final String url = "https://server.example/api/News/newsSet";
		AjaxParams params = new AjaxParams();
		params.put("access_token", ac.access_token);
		params.put("status", status);
		post(callback, url, params, NetResult.class,
				getMethodName(Thread.currentThread().getStackTrace()));
	}
	/**
	 * 群消息推送设置
	 * @param status  开关状态
	 * @param callback
	 */
	public void pushNewsCrowdSet(String status,ApiCallback callback){
		// Same token and status form, sent to the group push endpoint.
		final String url = "https://server.example/api/News/pushNewsCrowdSet";
		AjaxParams params = new AjaxParams();
		params.put("access_token", ac.access_token);
		params.put("status", status);
		post(callback, url, params, NetResult.class,
				getMethodName(Thread.currentThread().getStackTrace()));
	}
	/**
	 * 推送设置
	 * @param status  开关状态
	 * @param callback
	 */
	public void pushNewsSet(String status,ApiCallback callback){
		// Same token and status form, sent to the push endpoint.
		final String url = "https://server.example/api/News/pushNewsSet";
		AjaxParams params = new AjaxParams();
		params.put("access_token", ac.access_token);
		params.put("status", status);
		post(callback, url, params, NetResult.class,
				getMethodName(Thread.currentThread().getStackTrace()));
	}
	/**
	 * 加好友的通知
	 * @param status  开关状态
	 * @param callback
	 */
	public void addFrenidNewsSet(String status,ApiCallback callback){
		// Same token and status form, sent to the friend notice endpoint.
		final String url = "https://server.example/api/News/addFrenidNewsSet";
		AjaxParams params = new AjaxParams();
		params.put("access_token", ac.access_token);
		params.put("status", status);
		post(callback, url, params, NetResult.class,
				getMethodName(Thread.currentThread().getStackTrace()));
	}
	/**
	 * 陌生人消息通知
	 * @param status  开关状态
	 * @param callback
	 */
	public void strangeNewsSet(String status,ApiCallback callback){
		// Same token and status form, sent to the stranger message endpoint.
		final String url = "https://server.example/api/News/strangeNewsSet";
		AjaxParams params = new AjaxParams();
		params.put("access_token", ac.access_token);
		params.put("status", status);
		post(callback, url, params, NetResult.class,
				getMethodName(Thread.currentThread().getStackTrace()));
	}
	/**
	 * 群组消息通知
	 * @param status  开关状态
	 * @param callback
	 */
	public void groupNewsSet(String status,ApiCallback callback){
		// Same token and status form, sent to the group notice endpoint.
		final String url = "https://server.example/api/News/groupNewsSet";
		AjaxParams params = new AjaxParams();
		params.put("access_token", ac.access_token);
		params.put("status", status);
		post(callback, url, params, NetResult.class,
				getMethodName(Thread.currentThread().getStackTrace()));
	}
	/**
	 * 邀请好友数量
	 * @param callback
	 */
	public void inviteNum(ApiCallback callback){
		// Sends only the session token; the reply is parsed into InviteNumBean.
		final String url = "https://server.example/api/Address/inviteNum";
		AjaxParams params = new AjaxParams();
		params.put("access_token", ac.access_token);
		post(callback, url, params, InviteNumBean.class,
				getMethodName(Thread.currentThread().getStackTrace()));
	}
	
	/**
	 * 检查版本更新
	 * @param callback
	 */
	public void versionUpdate(ApiCallback callback){
		// Posts an empty form, so it needs no session; the reply is parsed into the updater's
		// Version class.
		final String url = "https://server.example/api/app/app";
		AjaxParams params = new AjaxParams();
		post(callback, url, params, Version.class,
				getMethodName(Thread.currentThread().getStackTrace()));
	}
}
