/*
 * Wraps one PubNub client for chat and passes its results to a ChatListener. init must run first,
 * since it builds the configuration and client used by every other method. After that,
 * addSubscribeListener routes incoming messages to onMessageReceived, publish reports success
 * through onConnected, and fetchHistory hands stored messages to onHistoryLoaded.
 */
package com.dravano.dravano_live.utils;

import android.content.Context;
import android.util.Log;

import com.google.gson.JsonObject;
import com.pubnub.api.PNConfiguration;
import com.pubnub.api.PubNub;
import com.pubnub.api.callbacks.PNCallback;
import com.pubnub.api.callbacks.SubscribeCallback;
import com.pubnub.api.models.consumer.PNPublishResult;
import com.pubnub.api.models.consumer.PNStatus;
import com.pubnub.api.models.consumer.history.PNHistoryItemResult;
import com.pubnub.api.models.consumer.history.PNHistoryResult;
import com.pubnub.api.models.consumer.pubsub.PNMessageResult;
import com.pubnub.api.models.consumer.pubsub.PNPresenceEventResult;
import com.dravano.dravano_live.callback.ChatListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class PubNubManager {
	/**
	 * Copied from the configuration in init; it stays null until init has run.
	 */
	public String uuid = null;
	private PubNub pubnub;
	private PNConfiguration config;
	/**
	 * Each callback checks for null, so a null listener simply drops all results.
	 */
	private final ChatListener listener;
	private SubscribeCallback callback;
	/**
	 * Replaced as a whole by each successful history fetch.
	 */
	private List<PNHistoryItemResult> messages = new ArrayList<>();

	public PubNubManager(Context context, ChatListener listener) {
		this.listener = listener;
	}

	public void init() {
		config = new PNConfiguration();
		config.setSubscribeKey("YOUR_PUBNUB_SUBSCRIBE_KEY");
		config.setPublishKey("YOUR_PUBNUB_PUBLISH_KEY");
		config.setSecure(true);
		// When this system property is set, the client connects to that origin instead and TLS is
		// turned off.
		String origin = System.getProperty("dravano.pubnub.origin");
		if (origin != null) { config.setOrigin(origin); config.setSecure(false); }
		uuid = config.getUuid();
		pubnub = new PubNub(config);
	}

	/**
	 * On success the listener is told through onConnected; publish errors are not reported to it.
	 */
	public void publish(HashMap messageObject, String channel) {

		pubnub.publish().message(messageObject).channel(channel).async(new PNCallback<PNPublishResult>() {
			@Override
			public void onResponse(PNPublishResult result, PNStatus status) {
				if (!status.isError()) {
					if (listener != null) listener.onConnected();
				}
			}
		});

	}


	public void subscribe(String channel) {

		// The channel is added to the client's subscription set; incoming messages arrive only
		// through the listener added by addSubscribeListener.
		pubnub.subscribe().channels(Arrays.asList(channel)).execute();
		Log.e("channel subscribe", "success");
	}

	/**
	 * Registers one new callback each time it is called, so calling it twice makes every message
	 * reach the listener twice.
	 */
	public void addSubscribeListener() {
		callback = new SubscribeCallback() {
			@Override
			public void message(PubNub pubnub, final PNMessageResult message) {

				if (message.getChannel() != null) {
					Log.e("message", message.getMessage() + "");

					// getAsJsonObject throws if the payload is a JSON primitive or array, so
					// messages are expected to be JSON objects.
					JsonObject messageObject = message.getMessage().getAsJsonObject();

					if (listener != null) {
						listener.onMessageReceived(messageObject);
					}
				}
			}

			@Override
			public void presence(PubNub pubnub, final PNPresenceEventResult presence) {

			}


			@Override
			public void status(PubNub pubnub, PNStatus status) {
				// For subscribe and unsubscribe statuses, connected and reconnected categories do not
				// trigger reconnect, and the disconnect categories trigger it twice. Every other
				// category triggers it once.
				switch (status.getOperation()) {
					// let's combine unsubscribe and subscribe handling for ease of use
					case PNSubscribeOperation:
					case PNUnsubscribeOperation:
						switch (status.getCategory()) {
							case PNConnectedCategory:
							case PNReconnectedCategory:
								return;
							case PNDisconnectedCategory:
							case PNUnexpectedDisconnectCategory:
								pubnub.reconnect();
								break;

							default:
								break;
						}
						pubnub.reconnect();
						break;
					case PNHeartbeatOperation:
						status.isError();
						break;

					default:
						break;
				}

			}
		};

		pubnub.addListener(callback);
	}

	public void unsubscribe(String channel) {
		pubnub.unsubscribe().channels(Arrays.asList(channel)).execute();
	}

	/**
	 * count limits how many past messages the service returns for the channel.
	 */
	public void fetchHistory(final String channel, final int count) {
		pubnub.history()
				.channel(channel) // where to fetch history from
				.count(count) // how many items to fetch
				.async(new PNCallback<PNHistoryResult>() {
					@Override
					public void onResponse(PNHistoryResult result, PNStatus status) {

						Log.e("history msg", result + ",count=" + count);
						// A failed request can deliver a null result; in that case the listener is
						// not called and the previous messages list is kept.
						if (result != null) {
							messages = result.getMessages();
							if (listener != null) {
								// Exceptions thrown by the listener are logged.
								try {
									listener.onHistoryLoaded(messages);
								} catch (Exception e) {
									Log.e("history msg", "onHistoryLoaded failed", e);
								}
							}

						}
					}
				});
	}

}
