/* Stand-in for libim_interface.so (README "Stand-ins"), the IM client library: connects nowhere and answers each
 * request at once through JniFunction.notifyUI("<type>_<cmd>_<result>_<json body>").
 *
 * <type> (packet type, before the first underscore): 1 secure, 4 message, 5 voicesys, 7 personal
 *        (2 contact, 3 cluster, 6 position are not sent: nothing calls their requests).
 * <cmd>  secure:   1 SECU_APPLY_RESP, 2 SECU_LOGIN_RESP, 3 SECU_HEARTBEAT_RESP (4 SECU_USER_REPEAT_NOTIFY_REQ never sent)
 *        message:  1 MSG_TEXT_SEND_RESP, 3 MSG_TEXT_STATUS_RESP, 4 MSG_FILE_SEND_RESP, 5 MSG_FILE_GET_RESP,
 *                  7 MSG_FILE_STATUS_RESP (2 MSG_TEXT_SEND_REQ, 6 MSG_FILE_EVENT_REQ never sent: no one sends to us)
 *        voicesys: 1 start, 2 end, 3 invite, 4 kick, 5 sub-picture, 6 get members, 7 mute (responses)
 *        personal: 1 SIP config response, body {"sipphone","sipaddr","sipport"}
 * <result> 0 ok; login/apply: -2 no user in the request; other requests: -1 not signed in.
 * Bodies: login/apply {"username":...}; message and voicesys responses echo the request's JSON, except get members:
 *        {"confid","members","custom"}, the members of the meeting started here (host first); a start is followed by
 *        voicesys 8 (member status notice) {"member":<signed-in user>,"status":"1"} for the host's join.
 * Calls that only answer a notification (…Answer) and setAuthToken/initer/destroy/acLogWriteLog return 0. */
#include <jni.h>
#include <pthread.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define TYPE_SECURE 1
#define TYPE_MESSAGE 4
#define TYPE_VOICESYS 5
#define TYPE_PERSONAL 7

static pthread_mutex_t g_lock = PTHREAD_MUTEX_INITIALIZER;
static jobject g_notifier;      /* a JniFunction whose notifyUI receives the answers */
static char g_user[128];        /* number signed in, "" when signed out */
static char g_server[128];      /* server address the sign-in named (never contacted) */

static void notify_ui(JNIEnv *env, jclass cls, int type, int cmd, int result, const char *body)
{
	jobject notifier;
	jmethodID mid;
	jstring str;
	char *buf;
	size_t len = strlen(body) + 48;

	pthread_mutex_lock(&g_lock);
	if (g_notifier == NULL) {
		jmethodID ctor = (*env)->GetMethodID(env, cls, "<init>", "()V");
		jobject obj = ctor ? (*env)->NewObject(env, cls, ctor) : NULL;
		if (obj != NULL) {
			g_notifier = (*env)->NewGlobalRef(env, obj);
			(*env)->DeleteLocalRef(env, obj);
		}
	}
	notifier = g_notifier ? (*env)->NewLocalRef(env, g_notifier) : NULL;
	pthread_mutex_unlock(&g_lock);
	if (notifier == NULL)
		return;
	mid = (*env)->GetMethodID(env, cls, "notifyUI", "(Ljava/lang/String;)V");
	buf = malloc(len);
	if (mid != NULL && buf != NULL) {
		snprintf(buf, len, "%d_%d_%d_%s", type, cmd, result, body);
		str = (*env)->NewStringUTF(env, buf);
		if (str != NULL) {
			(*env)->CallVoidMethod(env, notifier, mid, str);
			(*env)->DeleteLocalRef(env, str);
		}
	}
	free(buf);
	(*env)->DeleteLocalRef(env, notifier);
}

/* Copies the string (or bare) value of "key" in a flat JSON object into out; "" when absent. */
static void json_field(const char *json, const char *key, char *out, size_t size)
{
	char pat[64];
	const char *p;
	size_t n = 0;

	out[0] = '\0';
	if (json == NULL)
		return;
	snprintf(pat, sizeof pat, "\"%s\"", key);
	p = strstr(json, pat);
	if (p == NULL)
		return;
	p += strlen(pat);
	while (*p == ' ' || *p == '\t')
		p++;
	if (*p != ':')
		return;
	p++;
	while (*p == ' ' || *p == '\t')
		p++;
	if (*p == '"') {
		for (p++; *p && *p != '"' && n + 1 < size; p++) {
			if (*p == '\\' && p[1])
				p++;
			out[n++] = *p;
		}
	} else {
		for (; *p && *p != ',' && *p != '}' && *p != ' ' && n + 1 < size; p++)
			out[n++] = *p;
	}
	out[n] = '\0';
}

/* {"username":"<name>"}, with quotes and backslashes escaped. */
static void user_body(const char *name, char *out, size_t size)
{
	size_t n = 0;
	const char *p;

	n += snprintf(out, size, "{\"username\":\"");
	for (p = name; *p && n + 4 < size; p++) {
		if (*p == '"' || *p == '\\')
			out[n++] = '\\';
		out[n++] = *p;
	}
	snprintf(out + n, size - n, "\"}");
}

static int signed_in(void)
{
	int ok;
	pthread_mutex_lock(&g_lock);
	ok = g_user[0] != '\0';
	pthread_mutex_unlock(&g_lock);
	return ok;
}

/* Answers a request with its own JSON body echoed back ("{}" when it has none). */
static jint echo_answer(JNIEnv *env, jclass cls, int type, int cmd, jstring data)
{
	const char *s = data ? (*env)->GetStringUTFChars(env, data, NULL) : NULL;
	const char *body = (s != NULL && strchr(s, '{') != NULL) ? s : "{}";

	notify_ui(env, cls, type, cmd, signed_in() ? 0 : -1, body);
	if (s != NULL)
		(*env)->ReleaseStringUTFChars(env, data, s);
	return 0;
}

#define JNI(name) JNICALL Java_com_lorbenix_jni_service_impl_JniFunction_##name
#define ECHO_REQUEST(name, type, cmd) \
	JNIEXPORT jint JNI(name)(JNIEnv *env, jclass cls, jstring data) \
	{ return echo_answer(env, cls, type, cmd, data); }
#define ANSWER_ONLY(name) \
	JNIEXPORT jint JNI(name)(JNIEnv *env, jclass cls, jint winpktid, jstring data) \
	{ return 0; }

/* ---- secure ---- */

/* login(serverIp, port, {"username","password","loginway","phoneimei"}) */
JNIEXPORT jint JNI(login)(JNIEnv *env, jclass cls, jstring server, jint port, jstring json)
{
	char user[128], body[320];
	const char *srv = server ? (*env)->GetStringUTFChars(env, server, NULL) : NULL;
	const char *js = json ? (*env)->GetStringUTFChars(env, json, NULL) : NULL;

	json_field(js, "username", user, sizeof user);
	pthread_mutex_lock(&g_lock);
	if (user[0] != '\0') {
		snprintf(g_user, sizeof g_user, "%s", user);
		snprintf(g_server, sizeof g_server, "%s", srv ? srv : "");
	}
	pthread_mutex_unlock(&g_lock);
	if (srv != NULL)
		(*env)->ReleaseStringUTFChars(env, server, srv);
	if (js != NULL)
		(*env)->ReleaseStringUTFChars(env, json, js);

	user_body(user, body, sizeof body);
	notify_ui(env, cls, TYPE_SECURE, 2, user[0] ? 0 : -2, body);
	return 0;
}

/* applyAccount(serverIp, port, {"usernum",...}): the account is the number asked for. */
JNIEXPORT jint JNI(applyAccount)(JNIEnv *env, jclass cls, jstring server, jint port, jstring json)
{
	char num[128], body[320];
	const char *js = json ? (*env)->GetStringUTFChars(env, json, NULL) : NULL;

	json_field(js, "usernum", num, sizeof num);
	if (js != NULL)
		(*env)->ReleaseStringUTFChars(env, json, js);
	user_body(num, body, sizeof body);
	notify_ui(env, cls, TYPE_SECURE, 1, num[0] ? 0 : -2, body);
	return 0;
}

JNIEXPORT jint JNI(sendHBTPackage)(JNIEnv *env, jclass cls, jstring data)
{
	notify_ui(env, cls, TYPE_SECURE, 3, signed_in() ? 0 : -1, "{}");
	return 0;
}

JNIEXPORT jint JNI(logout)(JNIEnv *env, jclass cls, jstring user)
{
	pthread_mutex_lock(&g_lock);
	g_user[0] = '\0';
	pthread_mutex_unlock(&g_lock);
	return 0;
}

JNIEXPORT jint JNI(setAuthToken)(JNIEnv *env, jclass cls, jint type, jstring token)
{
	return 0;
}

JNIEXPORT jint JNI(initer)(JNIEnv *env, jclass cls)
{
	return 0;
}

JNIEXPORT jint JNI(destroy)(JNIEnv *env, jclass cls)
{
	pthread_mutex_lock(&g_lock);
	g_user[0] = '\0';
	if (g_notifier != NULL) {
		(*env)->DeleteGlobalRef(env, g_notifier);
		g_notifier = NULL;
	}
	pthread_mutex_unlock(&g_lock);
	return 0;
}

ANSWER_ONLY(secuUserReloginNtfAnswer)

/* ---- message ---- */
ECHO_REQUEST(msgTextSend, TYPE_MESSAGE, 1)
ECHO_REQUEST(msgTextStateGet, TYPE_MESSAGE, 3)
ECHO_REQUEST(msgFileUpload, TYPE_MESSAGE, 4)
ECHO_REQUEST(msgFileDownload, TYPE_MESSAGE, 5)
ECHO_REQUEST(msgFileStateGet, TYPE_MESSAGE, 7)
ANSWER_ONLY(msgTextAnswer)
ANSWER_ONLY(msgFileEventAnswer)

/* ---- voicesys (group voice meetings) ---- */
/* Meetings started here: conference id and its members ("," separated, the host first). */
#define MAX_MEETINGS 16
static struct { char confid[128]; char members[1024]; } g_meetings[MAX_MEETINGS];

/* Appends the JSON-escaped text to out (n bytes used so far); returns the new length. */
static size_t json_append(char *out, size_t n, size_t size, const char *text)
{
	const char *p;
	for (p = text; *p && n + 3 < size; p++) {
		if (*p == '"' || *p == '\\')
			out[n++] = '\\';
		out[n++] = *p;
	}
	out[n] = '\0';
	return n;
}

/* meetStart({"confid","members",...}): the meeting holds the signed-in user (host) and the members named;
 * answered with the request echoed, then the host's own join is notified (member status "1"). */
JNIEXPORT jint JNI(meetStart)(JNIEnv *env, jclass cls, jstring data)
{
	char confid[128], members[1024], body[1400];
	size_t n;
	int i, slot = -1;
	const char *s = data ? (*env)->GetStringUTFChars(env, data, NULL) : NULL;

	json_field(s, "confid", confid, sizeof confid);
	json_field(s, "members", members, sizeof members);
	echo_answer(env, cls, TYPE_VOICESYS, 1, data);
	if (s != NULL)
		(*env)->ReleaseStringUTFChars(env, data, s);
	if (!signed_in())
		return 0;

	pthread_mutex_lock(&g_lock);
	for (i = 0; i < MAX_MEETINGS; i++) {
		if (strcmp(g_meetings[i].confid, confid) == 0 || (slot < 0 && g_meetings[i].confid[0] == '\0'))
			slot = i;
		if (strcmp(g_meetings[i].confid, confid) == 0)
			break;
	}
	if (slot < 0)
		slot = 0;
	snprintf(g_meetings[slot].confid, sizeof g_meetings[slot].confid, "%s", confid);
	snprintf(g_meetings[slot].members, sizeof g_meetings[slot].members, "%s%s%s", g_user, members[0] ? "," : "", members);
	n = snprintf(body, sizeof body, "{\"member\":\"");
	n = json_append(body, n, sizeof body, g_user);
	snprintf(body + n, sizeof body - n, "\",\"status\":\"1\"}");
	pthread_mutex_unlock(&g_lock);
	notify_ui(env, cls, TYPE_VOICESYS, 8, 0, body);
	return 0;
}

/* meetGetMember({"confid","custom"}): the members of the meeting named, with the request's custom. */
JNIEXPORT jint JNI(meetGetMember)(JNIEnv *env, jclass cls, jstring data)
{
	char confid[128], custom[512], body[2048];
	const char *members = "";
	size_t n;
	int i;
	const char *s = data ? (*env)->GetStringUTFChars(env, data, NULL) : NULL;

	json_field(s, "confid", confid, sizeof confid);
	json_field(s, "custom", custom, sizeof custom);
	if (s != NULL)
		(*env)->ReleaseStringUTFChars(env, data, s);
	pthread_mutex_lock(&g_lock);
	for (i = 0; i < MAX_MEETINGS; i++) {
		if (g_meetings[i].confid[0] != '\0' && strcmp(g_meetings[i].confid, confid) == 0)
			members = g_meetings[i].members;
	}
	n = snprintf(body, sizeof body, "{\"confid\":\"");
	n = json_append(body, n, sizeof body, confid);
	n += snprintf(body + n, sizeof body - n, "\",\"members\":\"");
	n = json_append(body, n, sizeof body, members);
	n += snprintf(body + n, sizeof body - n, "\",\"custom\":\"");
	n = json_append(body, n, sizeof body, custom);
	snprintf(body + n, sizeof body - n, "\"}");
	pthread_mutex_unlock(&g_lock);
	notify_ui(env, cls, TYPE_VOICESYS, 6, signed_in() ? 0 : -1, body);
	return 0;
}

ECHO_REQUEST(meetEnd, TYPE_VOICESYS, 2)
ECHO_REQUEST(meetInviteUser, TYPE_VOICESYS, 3)
ECHO_REQUEST(meetkickUser, TYPE_VOICESYS, 4)
ECHO_REQUEST(meetSetSubPic, TYPE_VOICESYS, 5)
ECHO_REQUEST(meetMuteMember, TYPE_VOICESYS, 7)
ANSWER_ONLY(meetNtfMembStatAnswer)

/* ---- personal ---- */
JNIEXPORT jint JNI(persGetSipConfig)(JNIEnv *env, jclass cls, jstring data)
{
	char body[400];
	int ok;

	pthread_mutex_lock(&g_lock);
	ok = g_user[0] != '\0';
	if (ok)
		snprintf(body, sizeof body, "{\"sipphone\":\"%s\",\"sipaddr\":\"%s\",\"sipport\":\"5060\"}", g_user, g_server);
	pthread_mutex_unlock(&g_lock);
	notify_ui(env, cls, TYPE_PERSONAL, 1, ok ? 0 : -1, ok ? body : "{}");
	return 0;
}

/* ---- action log: the stand-in keeps no log ---- */
JNIEXPORT jint JNI(acLogWriteLog)(JNIEnv *env, jclass cls, jstring list)
{
	return 0;
}
