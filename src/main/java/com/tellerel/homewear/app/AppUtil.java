package com.tellerel.homewear.app;

import com.dravilio.base.app.AppContext;

public class AppUtil {
    
    public static BaseAppContext getBaseAppContext(AppContext appContext) {
        return ((BaseAppContext)appContext);
    }
    
    public static HomeApi getApiClient(AppContext appContext) {
        return appContext.api.getApiClient(HomeApi.class);
    }
}
