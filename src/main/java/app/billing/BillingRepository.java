package app.billing;

import StringCrypt.StringDecryptor;

import app.ads.StringBuilderUtil;

import app.util.EventTracker;
import app.util.Logger2;

import java.util.concurrent.TimeUnit;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.functions.Function4;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.MainCoroutineDispatcher;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;

// Billing repository: create order, verify purchase, ack purchase, query unacknowledged orders
public final class BillingRepository {
    static {
        StringDecryptor.decrypt("", "");
        StringDecryptor.decrypt("", "");
        StringDecryptor.decrypt("", "");
        StringDecryptor.decrypt("", "");
        StringDecryptor.decrypt("", "");
    }

    public static final BillingRepository INSTANCE = new BillingRepository();

    public static final MediaType REQUEST_MEDIA_TYPE = MediaType.Companion.get(
            StringDecryptor.decrypt("", ""));

    public static final OkHttpClient HTTP_CLIENT = new OkHttpClient.Builder()
            .connectTimeout(30L, TimeUnit.SECONDS)
            .writeTimeout(30L, TimeUnit.SECONDS)
            .readTimeout(30L, TimeUnit.SECONDS)
            .callTimeout(30L, TimeUnit.SECONDS)
            .retryOnConnectionFailure(true)
            .build();

    // Logs the failure, notifies on the main thread, then tracks the failed issue
    public static final Object _access$notifyAckFailure(BillingRepository repository, int code, String message,
                                                        int billingType, String billingId,
                                                        Continuation continuation) {
        NotifyAckFailureContinuation frame;
        reuse: {
            if (continuation instanceof NotifyAckFailureContinuation) {
                frame = (NotifyAckFailureContinuation) continuation;
                int label = frame.label;
                if ((label & 0x80000000) != 0) {
                    frame.label = label - Integer.MIN_VALUE;
                    break reuse;
                }
            }
            frame = new NotifyAckFailureContinuation(repository, continuation);
        }
        Object result = frame.result;
        Object coroutineSuspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        int label = frame.label;
        if (label != 0) {
            if (label != 1) {
                throw new IllegalStateException(StringDecryptor.decrypt("", ""));
            }
            // Resumed after the main-thread notification: restore saved state
            billingType = frame.billingType;
            billingId = frame.billingId;
            message = frame.message;
            ResultKt.throwOnFailure(result);
        } else {
            ResultKt.throwOnFailure(result);
            Logger2.logE(StringBuilderUtil.appendInt("", "", new StringBuilder(), code)
                    .append(StringDecryptor.decrypt("", "")).append(message).toString());
            MainCoroutineDispatcher main = Dispatchers.getMain();
            AckFailureNotifier notifier = new AckFailureNotifier(code, message, null);
            frame.message = message;
            frame.billingId = billingId;
            frame.billingType = billingType;
            frame.label = 1;
            if (BuildersKt.withContext(main, notifier, frame) == coroutineSuspended) {
                return coroutineSuspended;
            }
        }
        EventTracker.INSTANCE.trackBillingPropsIssued(billingId, false, billingType, message);
        return Unit.INSTANCE;
    }

    public static final Object _access$notifyCrateOrderFailure(BillingRepository repository, String productId,
                                                               int code, String message,
                                                               Continuation continuation) {
        Logger2.logE(StringBuilderUtil.appendInt("", "", new StringBuilder(), code)
                .append(StringDecryptor.decrypt("", "")).append(message).toString());
        Object r = BuildersKt.withContext(
                Dispatchers.getMain(),
                new CreateOrderFailureNotifier(productId, code, message, null),
                continuation);
        return r != IntrinsicsKt.getCOROUTINE_SUSPENDED() ? Unit.INSTANCE : r;
    }

    public static final Object _access$notifyUnAckOrderListFailure(BillingRepository repository, int code,
                                                                   String message, Continuation continuation) {
        Object r = BuildersKt.withContext(
                Dispatchers.getMain(),
                new UnAckOrderListFailureNotifier(code, message, null),
                continuation);
        return r != IntrinsicsKt.getCOROUTINE_SUSPENDED() ? Unit.INSTANCE : r;
    }

    public static final Object _access$notifyVerifyFailure(BillingRepository repository, int code,
                                                           Function4 callback, int orderType, String message,
                                                           Continuation continuation) {
        Logger2.logE(StringBuilderUtil.appendInt("", "", new StringBuilder(), code)
                .append(StringDecryptor.decrypt("", "")).append(message).toString());
        Logger2.logE(message);
        Object r = BuildersKt.withContext(
                Dispatchers.getMain(),
                new VerifyFailureNotifier(code, message, callback, orderType, null),
                continuation);
        return r != IntrinsicsKt.getCOROUTINE_SUSPENDED() ? Unit.INSTANCE : r;
    }

    public final Object createOrder(int orderType, String productId,
                                    Function4<? super Boolean, ? super String, ? super Integer, ? super String, Boolean> callback,
                                    Continuation<? super Unit> continuation) {
        Object r = BuildersKt.withContext(
                Dispatchers.getIO(),
                new CreateOrderCoroutine(orderType, productId, callback, null),
                continuation);
        return r == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? r : Unit.INSTANCE;
    }

    public final Object checkBillingData(String appId, String purchaseData, String signature,
                                          int orderType, String productId, String purchaseToken,
                                          double price, String currencyCode, String orderId,
                                          Function4<? super Boolean, ? super Integer, ? super String, ? super Boolean, ? extends Object> callback,
                                          Continuation<? super Unit> continuation) {
        Object r = BuildersKt.withContext(
                Dispatchers.getIO(),
                new VerifyRequestSender(appId, purchaseData, signature, orderType,
                        productId, purchaseToken, price, currencyCode, orderId, callback, null),
                continuation);
        return r == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? r : Unit.INSTANCE;
    }

    public final Object ackPurchase(String purchaseToken, Continuation<? super Unit> continuation) {
        Object r = BuildersKt.withContext(
                Dispatchers.getIO(),
                new AckRequestSender(purchaseToken, null),
                continuation);
        return r == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? r : Unit.INSTANCE;
    }

    public static Function4 verifyCallback;

    public final Object getUnAckOrderList(Continuation<? super Unit> continuation) {
        Object r = BuildersKt.withContext(
                Dispatchers.getIO(),
                new UnAckOrderQuery(null),
                continuation);
        return r == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? r : Unit.INSTANCE;
    }
}
