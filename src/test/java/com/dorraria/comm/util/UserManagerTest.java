/*
 * Saves a user through the UserManager singleton and then logs out. Along the way it checks the
 * preference entry, the LiveData value and the UserInfoChangedEvent posts on the default EventBus.
 * The test instance subscribes itself for the length of each test and gathers the events in a
 * list.
 */
package com.dorraria.comm.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dorraria.comm.event.UserInfoChangedEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import apptest.ServerApplication;

@RunWith(RobolectricTestRunner.class)
@Config(application = ServerApplication.class)
public class UserManagerTest {

    private final List<UserInfoChangedEvent> events = new ArrayList<>();

    @Subscribe
    public void onUserInfoChanged(UserInfoChangedEvent event) {
        events.add(event);
    }

    /**
     * Logging out before subscribing clears state that other tests left in the singleton, and the
     * event it posts is not counted.
     */
    @Before
    public void listen() {
        UserManager.getInstance().logout();
        EventBus.getDefault().register(this);
    }

    @After
    public void stop() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Each call builds an equal user, so a second save in the test is a repeat, not a change.
     */
    private static UserInfo user(String nickName) {
        UserInfo info = new UserInfo();
        info.setUid(10001);
        info.setToken("t");
        info.setNickName(nickName);
        return info;
    }

    /** A signed-in user is kept across launches, a change is announced once, and logging out forgets it all. */
    @Test
    public void loginStateIsCachedAnnouncedAndCleared() {
        UserManager manager = UserManager.getInstance();
        manager.saveUserInfo2(user("小明"));
        manager.saveUserInfo2(user("小明"));
        // Two saves of the same user give one event, so a repeat announces nothing.
        assertEquals(1, events.size());
        assertTrue(PreferenceUtils.getString2("user", "usinfoer", "").contains("小明"));
        assertEquals("小明", manager.getUserInfoLiveData().getValue().getNickName());

        manager.logout();
        assertFalse(manager.isLoggedIn());
        assertNull(manager.getToken());
        // With null as the default, a null result shows the entry is gone, not merely emptied.
        assertNull(PreferenceUtils.getString2("user", "usinfoer", null));
        assertEquals(2, events.size());
        assertNull(manager.getUserInfoLiveData().getValue());
    }
}
