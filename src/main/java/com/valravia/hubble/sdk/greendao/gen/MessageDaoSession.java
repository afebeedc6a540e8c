/*
 * Holds a greenDAO session for the Message entity. The constructor copies the shared MessageDao
 * configuration, gives the copy its own identity scope, builds the MessageDao on it and registers
 * it for Message. getMessageDao hands out that one instance.
 */
package com.valravia.hubble.sdk.greendao.gen;

import com.valravia.hubble.sdk.model.Message;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class MessageDaoSession extends AbstractDaoSession {

    private final DaoConfig daoConfig;

    private final MessageDao messageDao;

    public MessageDaoSession(Database db, IdentityScopeType identityScopeType, Map<Class<? extends AbstractDao<?, ?>>,
            DaoConfig> daoConfigMap) {
        super(db);

        // Cloning keeps the identity scope set on the next line private to this session rather
        // than changing the config held in the shared map. A map with no MessageDao entry makes
        // get return null and this line throw.
        daoConfig = daoConfigMap.get(MessageDao.class).clone();
        daoConfig.initIdentityScope(identityScopeType);

        messageDao = new MessageDao(daoConfig, this);

        registerDao(Message.class, messageDao);
    }

    public MessageDao getMessageDao() {
        return messageDao;
    }

}
