/*
 * native-lib: the app's link to its LED controllers over UDP port 4626.
 * A request is 0xFB, its number, a sequence byte, then its body; a controller answers only the
 * status request (0xC0), with 0xFC, the same number and sequence, then its status. The receive
 * thread keeps a table of the controllers that answered, known by their IPv4 addresses. The state
 * is shared by MainActivity, ActivityDevice and ActivityDoodle, under one mutex.
 */
#include <jni.h>
#include <pthread.h>
#include <stdlib.h>
#include <string.h>
#include <unistd.h>
#include <poll.h>
#include <ifaddrs.h>
#include <net/if.h>
#include <arpa/inet.h>
#include <netinet/in.h>
#include <sys/socket.h>

#define PORT 4626
#define MAX_DEV 32
#define MAX_FILES 100
#define NAME_LEN 8
#define FRAME_PART 1024

#define CMD_STATUS 0xC0
#define CMD_SPEED 0xC1
#define CMD_PLAY 0xC2
#define CMD_DELETE 0xC3
#define CMD_COMMAND 0xC4
#define CMD_WIFI 0xC5
#define CMD_FRAME 0xC6
#define CMD_PREPARE 0xC9

/* status reply: 0xFC 0xC0 seq, version (2), mode (1), file count (1), SSID (32), AP (32), names */
#define STATUS_LEN (3 + 2 + 1 + 1 + 32 + 32)

typedef struct {
	uint32_t addr;	/* network byte order */
	int version, mode, fileNum;
	unsigned char ssid[32], ap[32];
	unsigned char names[MAX_FILES][NAME_LEN];
} Device;

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static pthread_t thread;
static volatile int running = 0;
static int sock = -1;
static uint32_t bcast;
static unsigned char seq = 0;
static Device devs[MAX_DEV];
static int devNum = 0;
static uint32_t known[MAX_DEV];	/* the controllers found since the thread started, first found first */
static int knownNum = 0;
static uint32_t curAddr = 0;	/* the checked controller; 0 until one is checked */
static unsigned char actName[NAME_LEN];	/* the file being uploaded, until the controller lists it */
static int hasActName = 0;

/* The current controller's index: the checked one, else the first; -1 with an empty table. */
static int cur_index(void)
{
	int i;
	if (devNum == 0)
		return -1;
	for (i = 0; i < devNum; i++)
		if (devs[i].addr == curAddr)
			return i;
	return 0;
}

/* A controller's place in the order they were first found; a new one goes after the others. */
static int rank(uint32_t addr)
{
	int i;
	for (i = 0; i < knownNum && known[i] != addr; i++)
		;
	if (i == knownNum && knownNum < MAX_DEV)
		known[knownNum++] = addr;
	return i;
}

static void send_to(uint32_t addr, int cmd, const void *body, int len)
{
	unsigned char buf[3 + 4 + FRAME_PART];
	struct sockaddr_in to;
	if (sock < 0)
		return;
	buf[0] = 0xFB;
	buf[1] = (unsigned char)cmd;
	buf[2] = ++seq;
	memcpy(buf + 3, body, len);
	memset(&to, 0, sizeof to);
	to.sin_family = AF_INET;
	to.sin_port = htons(PORT);
	to.sin_addr.s_addr = addr;
	sendto(sock, buf, 3 + len, 0, (struct sockaddr *)&to, sizeof to);
}

/* To the current controller; nothing is sent while there is none. */
static void send_cur(int cmd, const void *body, int len)
{
	int i = cur_index();
	if (i >= 0)
		send_to(devs[i].addr, cmd, body, len);
}

static void send_cmd(int cmd, const void *body, int len)
{
	pthread_mutex_lock(&lock);
	send_cur(cmd, body, len);
	pthread_mutex_unlock(&lock);
}

static void on_status(uint32_t addr, const unsigned char *buf, int n)
{
	int i, count = buf[6];
	Device *d;
	for (i = 0; i < devNum && devs[i].addr != addr; i++)
		;
	if (i == MAX_DEV)
		return;
	if (i == devNum) {
		/* after a new search, a controller found before takes back its place, so its index stays */
		int r = rank(addr);
		for (i = 0; i < devNum && rank(devs[i].addr) < r; i++)
			;
		memmove(devs + i + 1, devs + i, (devNum - i) * sizeof *devs);
		devNum++;
	}
	d = &devs[i];
	if (d->addr == addr && d->fileNum != count)
		hasActName = 0;	/* the controller reports its own list now */
	d->addr = addr;
	d->version = buf[3] | (buf[4] << 8);
	d->mode = buf[5];
	if (count > MAX_FILES)
		count = MAX_FILES;
	if (count > (n - STATUS_LEN) / NAME_LEN)
		count = (n - STATUS_LEN) / NAME_LEN;
	d->fileNum = count;
	memcpy(d->ssid, buf + 7, 32);
	memcpy(d->ap, buf + 39, 32);
	memcpy(d->names, buf + STATUS_LEN, count * NAME_LEN);
}

static void *receive(void *arg)
{
	unsigned char buf[STATUS_LEN + MAX_FILES * NAME_LEN + 64];
	struct sockaddr_in from;
	socklen_t fromLen;
	struct pollfd p;
	int n;
	while (running) {
		p.fd = sock;
		p.events = POLLIN;
		if (poll(&p, 1, 100) <= 0)
			continue;
		fromLen = sizeof from;
		n = recvfrom(sock, buf, sizeof buf, 0, (struct sockaddr *)&from, &fromLen);
		if (n < STATUS_LEN || buf[0] != 0xFC || buf[1] != CMD_STATUS)
			continue;
		pthread_mutex_lock(&lock);
		on_status(from.sin_addr.s_addr, buf, n);
		pthread_mutex_unlock(&lock);
	}
	return NULL;
}

/* The discovery address: DEVICE_BROADCAST if set, else the Wi-Fi interface's directed broadcast. */
static void local_ip(void)
{
	const char *env = getenv("DEVICE_BROADCAST");
	struct ifaddrs *ifs, *a;
	bcast = htonl(INADDR_BROADCAST);
	if (env != NULL && inet_pton(AF_INET, env, &bcast) == 1)
		return;
	if (getifaddrs(&ifs) != 0)
		return;
	for (a = ifs; a != NULL; a = a->ifa_next) {
		if (a->ifa_addr == NULL || a->ifa_netmask == NULL || a->ifa_addr->sa_family != AF_INET
				|| (a->ifa_flags & IFF_LOOPBACK) || !(a->ifa_flags & IFF_UP))
			continue;
		bcast = ((struct sockaddr_in *)a->ifa_addr)->sin_addr.s_addr
				| ~((struct sockaddr_in *)a->ifa_netmask)->sin_addr.s_addr;
		if (strncmp(a->ifa_name, "wlan", 4) == 0)
			break;
	}
	freeifaddrs(ifs);
}

/* new String(bytes up to the first NUL, charset) */
static jstring make_string(JNIEnv *env, const unsigned char *s, int max, const char *charset)
{
	int len = 0;
	jbyteArray bytes;
	jclass cls;
	jmethodID init;
	while (len < max && s[len] != 0)
		len++;
	bytes = (*env)->NewByteArray(env, len);
	(*env)->SetByteArrayRegion(env, bytes, 0, len, (const jbyte *)s);
	cls = (*env)->FindClass(env, "java/lang/String");
	init = (*env)->GetMethodID(env, cls, "<init>", "([BLjava/lang/String;)V");
	return (jstring)(*env)->NewObject(env, cls, init, bytes, (*env)->NewStringUTF(env, charset));
}

/* ---- MainActivity ---- */

JNIEXPORT void JNICALL Java_com_dorneto_h807sb_MainActivity_CreateReceiveThread(JNIEnv *env, jobject obj)
{
	int on = 1;
	struct sockaddr_in a;
	pthread_mutex_lock(&lock);
	local_ip();
	if (!running) {
		sock = socket(AF_INET, SOCK_DGRAM, 0);
		setsockopt(sock, SOL_SOCKET, SO_BROADCAST, &on, sizeof on);
		memset(&a, 0, sizeof a);
		a.sin_family = AF_INET;
		a.sin_addr.s_addr = htonl(INADDR_ANY);
		bind(sock, (struct sockaddr *)&a, sizeof a);
		running = 1;
		pthread_create(&thread, NULL, receive, NULL);
	}
	pthread_mutex_unlock(&lock);
}

JNIEXPORT void JNICALL Java_com_dorneto_h807sb_MainActivity_SetThreadEnd(JNIEnv *env, jobject obj)
{
	pthread_mutex_lock(&lock);
	int was = running;
	running = 0;
	pthread_mutex_unlock(&lock);
	if (was)
		pthread_join(thread, NULL);
	pthread_mutex_lock(&lock);
	if (sock >= 0)
		close(sock);
	sock = -1;
	devNum = 0;
	knownNum = 0;
	curAddr = 0;
	hasActName = 0;
	pthread_mutex_unlock(&lock);
}

JNIEXPORT void JNICALL Java_com_dorneto_h807sb_MainActivity_GetLocalIP(JNIEnv *env, jobject obj)
{
	pthread_mutex_lock(&lock);
	local_ip();
	pthread_mutex_unlock(&lock);
}

/* Asks the current controller (everyone while none is known) and gives its last known count. */
JNIEXPORT jint JNICALL Java_com_dorneto_h807sb_MainActivity_GetDatFileNum(JNIEnv *env, jobject obj)
{
	int i, n = 0;
	pthread_mutex_lock(&lock);
	i = cur_index();
	if (i < 0) {
		send_to(bcast, CMD_STATUS, NULL, 0);
	} else {
		send_to(devs[i].addr, CMD_STATUS, NULL, 0);
		n = devs[i].fileNum;
	}
	pthread_mutex_unlock(&lock);
	return n;
}

JNIEXPORT jint JNICALL Java_com_dorneto_h807sb_MainActivity_GetCurDev(JNIEnv *env, jobject obj)
{
	pthread_mutex_lock(&lock);
	int i = cur_index();
	pthread_mutex_unlock(&lock);
	return i;
}

/* The current controller's IPv4 address, first octet in the low byte. */
JNIEXPORT jint JNICALL Java_com_dorneto_h807sb_MainActivity_GetIP(JNIEnv *env, jobject obj)
{
	uint32_t h = 0;
	pthread_mutex_lock(&lock);
	int i = cur_index();
	if (i >= 0)
		h = ntohl(devs[i].addr);
	pthread_mutex_unlock(&lock);
	return (jint)((h >> 24) | ((h >> 8) & 0xff00) | ((h << 8) & 0xff0000) | (h << 24));
}

JNIEXPORT jstring JNICALL Java_com_dorneto_h807sb_MainActivity_GetActName(JNIEnv *env, jobject obj, jint num)
{
	unsigned char name[NAME_LEN] = {0};
	pthread_mutex_lock(&lock);
	int i = cur_index();
	if (i >= 0 && num >= 0 && num < devs[i].fileNum)
		memcpy(name, devs[i].names[num], NAME_LEN);
	else if (i >= 0 && num == devs[i].fileNum && hasActName)
		memcpy(name, actName, NAME_LEN);
	pthread_mutex_unlock(&lock);
	return make_string(env, name, NAME_LEN, "GBK");
}

JNIEXPORT void JNICALL Java_com_dorneto_h807sb_MainActivity_SetActName(JNIEnv *env, jobject obj, jbyteArray name, jint len)
{
	pthread_mutex_lock(&lock);
	memset(actName, 0, NAME_LEN);
	(*env)->GetByteArrayRegion(env, name, 0, len < NAME_LEN ? len : NAME_LEN, (jbyte *)actName);
	hasActName = 1;
	pthread_mutex_unlock(&lock);
}

JNIEXPORT void JNICALL Java_com_dorneto_h807sb_MainActivity_SetSpeedBright(JNIEnv *env, jobject obj, jbyte sp, jbyte bt, jbyte single)
{
	unsigned char body[3] = {(unsigned char)sp, (unsigned char)bt, (unsigned char)single};
	send_cmd(CMD_SPEED, body, 3);
}

JNIEXPORT void JNICALL Java_com_dorneto_h807sb_MainActivity_SetFile(JNIEnv *env, jobject obj, jint num)
{
	unsigned char body[1] = {(unsigned char)num};
	send_cmd(CMD_PLAY, body, 1);
}

JNIEXPORT void JNICALL Java_com_dorneto_h807sb_MainActivity_DeleteFile(JNIEnv *env, jobject obj, jint num)
{
	unsigned char body[1] = {(unsigned char)num};
	send_cmd(CMD_DELETE, body, 1);
}

JNIEXPORT void JNICALL Java_com_dorneto_h807sb_MainActivity_AddFile(JNIEnv *env, jobject obj)
{
	send_cmd(CMD_PREPARE, NULL, 0);
}

JNIEXPORT void JNICALL Java_com_dorneto_h807sb_MainActivity_CheckSendResult(JNIEnv *env, jobject obj)
{
	send_cmd(CMD_STATUS, NULL, 0);
}

/* ---- ActivityDevice ---- */

JNIEXPORT void JNICALL Java_com_dorneto_h807sb_ActivityDevice_FindDevice(JNIEnv *env, jobject obj, jboolean again)
{
	pthread_mutex_lock(&lock);
	if (again)
		devNum = 0;
	send_to(bcast, CMD_STATUS, NULL, 0);
	pthread_mutex_unlock(&lock);
}

JNIEXPORT jshort JNICALL Java_com_dorneto_h807sb_ActivityDevice_GetDeviceNum(JNIEnv *env, jobject obj)
{
	pthread_mutex_lock(&lock);
	int n = devNum;
	pthread_mutex_unlock(&lock);
	return (jshort)n;
}

static jstring device_text(JNIEnv *env, jint item, int ap)
{
	unsigned char s[32] = {0};
	pthread_mutex_lock(&lock);
	if (item >= 0 && item < devNum)
		memcpy(s, ap ? devs[item].ap : devs[item].ssid, 32);
	pthread_mutex_unlock(&lock);
	return make_string(env, s, 32, "UTF-8");
}

JNIEXPORT jstring JNICALL Java_com_dorneto_h807sb_ActivityDevice_GetSSID(JNIEnv *env, jobject obj, jint item)
{
	return device_text(env, item, 0);
}

JNIEXPORT jstring JNICALL Java_com_dorneto_h807sb_ActivityDevice_GetAP(JNIEnv *env, jobject obj, jint item)
{
	return device_text(env, item, 1);
}

JNIEXPORT jshort JNICALL Java_com_dorneto_h807sb_ActivityDevice_GetVersion(JNIEnv *env, jobject obj, jint item)
{
	pthread_mutex_lock(&lock);
	int v = item >= 0 && item < devNum ? devs[item].version : 0;
	pthread_mutex_unlock(&lock);
	return (jshort)v;
}

JNIEXPORT jshort JNICALL Java_com_dorneto_h807sb_ActivityDevice_GetWifiMode(JNIEnv *env, jobject obj, jint item)
{
	pthread_mutex_lock(&lock);
	int m = item >= 0 && item < devNum ? devs[item].mode : 0;
	pthread_mutex_unlock(&lock);
	return (jshort)m;
}

/* Makes controller item current; gives the index of the one that was current before. */
JNIEXPORT jint JNICALL Java_com_dorneto_h807sb_ActivityDevice_SetCheck(JNIEnv *env, jobject obj, jint item, jboolean t)
{
	pthread_mutex_lock(&lock);
	int prev = cur_index();
	if (t && item >= 0 && item < devNum)
		curAddr = devs[item].addr;
	pthread_mutex_unlock(&lock);
	return prev;
}

JNIEXPORT jboolean JNICALL Java_com_dorneto_h807sb_ActivityDevice_GetCheck(JNIEnv *env, jobject obj, jint item)
{
	pthread_mutex_lock(&lock);
	int cur = item >= 0 && item == cur_index();
	pthread_mutex_unlock(&lock);
	return (jboolean)cur;
}

JNIEXPORT void JNICALL Java_com_dorneto_h807sb_ActivityDevice_SetCommand(JNIEnv *env, jobject obj, jbyte cmd)
{
	unsigned char body[1] = {(unsigned char)cmd};
	send_cmd(CMD_COMMAND, body, 1);
}

/* The mode, then 128 bytes: SSID at 0, password at 32, AP SSID at 64, AP password at 96. */
JNIEXPORT void JNICALL Java_com_dorneto_h807sb_ActivityDevice_SetSSIDAP(JNIEnv *env, jobject obj, jbyteArray buf, jint idx, jint mode)
{
	unsigned char body[1 + 128] = {(unsigned char)mode};
	(*env)->GetByteArrayRegion(env, buf, 0, 128, (jbyte *)body + 1);
	pthread_mutex_lock(&lock);
	if (idx >= 0 && idx < devNum)
		send_to(devs[idx].addr, CMD_WIFI, body, sizeof body);
	pthread_mutex_unlock(&lock);
}

/* ---- ActivityDoodle ---- */

/* The frame in parts: total length (2), offset (2), then up to 1024 bytes. */
JNIEXPORT void JNICALL Java_com_dorneto_h807sb_ActivityDoodle_SetDoodle(JNIEnv *env, jobject obj, jbyteArray buffer, jint datasize)
{
	unsigned char body[4 + FRAME_PART];
	int off, part;
	pthread_mutex_lock(&lock);
	for (off = 0; off < datasize; off += part) {
		part = datasize - off < FRAME_PART ? datasize - off : FRAME_PART;
		body[0] = datasize & 0xff;
		body[1] = (datasize >> 8) & 0xff;
		body[2] = off & 0xff;
		body[3] = (off >> 8) & 0xff;
		(*env)->GetByteArrayRegion(env, buffer, off, part, (jbyte *)body + 4);
		send_cur(CMD_FRAME, body, 4 + part);
	}
	pthread_mutex_unlock(&lock);
}
