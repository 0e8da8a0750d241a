/*
 * Binds a view and presenter pair that adds no members beyond BaseView and BasePresent.
 */
package com.velmelio.WQTaxi.mvp.contacts;

import com.velmelio.WQTaxi.base.BasePresent;
import com.velmelio.WQTaxi.base.BaseView;

public interface IInviteFriendContacts {

    interface IInviteFriendView extends BaseView {

    }

    abstract class IInviteFriendPresent extends BasePresent<IInviteFriendView> {

    }

}
