/*
 * Merges a page of notices from an asynchronous HTTP success into NoticeProvider's shared list. It
 * first makes sure the stored list is loaded, then, holding the provider's monitor, parses the
 * reply and appends each incoming notice not already stored. It then refreshes the new-notice
 * flags and interactive count, broadcasts, persists, records the highest notice id and the score,
 * and finally calls fetchCallback. Any exception reports rc 0 to failCallback.
 */
package com.garsavel.treehole.account;

import com.common.util.log.core.ErrorLogger;
import com.garsavel.treehole.account.NoticeProvider.FailCallback;
import com.garsavel.treehole.account.NoticeProvider.FetchCallback;
import com.garsavel.treehole.account.NoticeProvider.NoticeType;
import com.garsavel.treehole.entity.Notice;
import com.garsavel.treehole.net.HttpConnection;
import com.garsavel.treehole.net.JsonResponse;
import com.garsavel.treehole.net.NoticeJsonResponse;
import com.garsavel.treehole.net.ResponseProcessor;

import java.lang.reflect.Type;
import java.util.List;

class NoticeFetchHandler implements HttpConnection.SuccessCallback {

	final NoticeProvider owner;

	final FetchCallback fetchCallback;

	final FailCallback failCallback;

	NoticeFetchHandler(NoticeProvider owner, FetchCallback fetchCallback,
                       FailCallback failCallback) {
		this.owner = owner;
		this.fetchCallback = fetchCallback;
		this.failCallback = failCallback;
	}

	@Override
	public void onSuccess(String responseText) {
		// The merge needs the stored list to compare against; this runs before the lock below is
		// taken.
		if (owner.notices == null) {
			owner.loadNotices();
		}

		// The scheduler thread merges into the same list under this lock.
		synchronized (owner) {
			try {
				ErrorLogger.log("TreeholeNoticsProvider", responseText);
				Type typeToken = (new NoticeRefreshToken(this))
						.getType();
				JsonResponse response = (JsonResponse) owner.gson.fromJson(
						responseText, typeToken);
				if (ResponseProcessor.isSuccessful(response)) {
					NoticeJsonResponse data = (NoticeJsonResponse) response.getData();
					if (data.getNoticeData() == null
							|| data.getNoticeData().isEmpty()) {
						// 什么都不用做
					} else {
						List<Notice> noticeList = data.getNoticeData();
						for (int i = 0; i < noticeList.size(); i++) {
							Notice notice = noticeList.get(i);
							boolean flag = false;
							// Duplicate check: a system notice (type 1) matches an existing system
							// notice with the same message text, and any other notice matches one
							// with the same noticeId. For example, an incoming reply with id 42 is
							// skipped when id 42 is already stored.
							for (int j = 0; j < owner.notices.size(); j++) {

								if (notice.getNoticeType() == 1) {

									if (owner.notices.get(j).getNoticeType() == 1) {
										String system = notice.getSystemMessage();
										String old = owner.notices.get(j)
												.getSystemMessage();
										if (system.equals(old)) {
											flag = true;
											break;
										}
									}
								} else {

									if (notice.getNoticeId() == owner.notices.get(
											j).getNoticeId()) {
										flag = true;
										break;
									}
								}
							}

							if (!flag) {
								owner.notices.add(notice);
							}
						}

						if (owner.countNotices(NoticeType.TYPE_SYSTEM) > 0) {

							owner.hasNewSystem = true;
							owner.hasNewInteractive = true;
						}

						owner.interactiveCount = owner
								.countNotices(NoticeType.TYPE_INTERACTIVE);

						owner.sendNewNoticeBroadcast();

					}
					// These steps run for every successful reply, empty page included, so the
					// cursor, score and count are refreshed even when nothing was added.
					owner.notifyNoticeChanged();
					owner.updateLastNoticeId(owner.notices);
					owner.scoreHolder.updateScore(data.getScore());
					owner.setNoticeCount(owner.notices.size());
					fetchCallback.onFetched();
				}
			} catch (Exception e) {
				failCallback.onFail(0, "get new notices fail");
				e.printStackTrace();
			}
		}
	}

}
