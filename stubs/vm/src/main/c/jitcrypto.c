/*
 * Stands in for the natives the VM supplies to com.ibm.jit.crypto.JITFullHardwareDigest: the z digest
 * instructions KIMD and KLMD (function codes 1 SHA-1, 2 SHA-256, 3 SHA-512) and their query masks, and the
 * Power one-block SHA-256/SHA-512 and feature word. The compression functions follow FIPS 180-4.
 * z_kmac_native is left out: only zos_kmac calls it, and nothing calls zos_kmac.
 */
#include <jni.h>
#include <stdint.h>
#include <string.h>

#define ROTR32(x, n) (((x) >> (n)) | ((x) << (32 - (n))))
#define ROTR64(x, n) (((x) >> (n)) | ((x) << (64 - (n))))
#define CH(x, y, z) (((x) & (y)) ^ (~(x) & (z)))
#define MAJ(x, y, z) (((x) & (y)) ^ ((x) & (z)) ^ ((y) & (z)))

/* SHA-512 constants; their first 32 bits are the SHA-256 constants. */
static const uint64_t K[80] = {
	0x428a2f98d728ae22ULL, 0x7137449123ef65cdULL, 0xb5c0fbcfec4d3b2fULL, 0xe9b5dba58189dbbcULL,
	0x3956c25bf348b538ULL, 0x59f111f1b605d019ULL, 0x923f82a4af194f9bULL, 0xab1c5ed5da6d8118ULL,
	0xd807aa98a3030242ULL, 0x12835b0145706fbeULL, 0x243185be4ee4b28cULL, 0x550c7dc3d5ffb4e2ULL,
	0x72be5d74f27b896fULL, 0x80deb1fe3b1696b1ULL, 0x9bdc06a725c71235ULL, 0xc19bf174cf692694ULL,
	0xe49b69c19ef14ad2ULL, 0xefbe4786384f25e3ULL, 0x0fc19dc68b8cd5b5ULL, 0x240ca1cc77ac9c65ULL,
	0x2de92c6f592b0275ULL, 0x4a7484aa6ea6e483ULL, 0x5cb0a9dcbd41fbd4ULL, 0x76f988da831153b5ULL,
	0x983e5152ee66dfabULL, 0xa831c66d2db43210ULL, 0xb00327c898fb213fULL, 0xbf597fc7beef0ee4ULL,
	0xc6e00bf33da88fc2ULL, 0xd5a79147930aa725ULL, 0x06ca6351e003826fULL, 0x142929670a0e6e70ULL,
	0x27b70a8546d22ffcULL, 0x2e1b21385c26c926ULL, 0x4d2c6dfc5ac42aedULL, 0x53380d139d95b3dfULL,
	0x650a73548baf63deULL, 0x766a0abb3c77b2a8ULL, 0x81c2c92e47edaee6ULL, 0x92722c851482353bULL,
	0xa2bfe8a14cf10364ULL, 0xa81a664bbc423001ULL, 0xc24b8b70d0f89791ULL, 0xc76c51a30654be30ULL,
	0xd192e819d6ef5218ULL, 0xd69906245565a910ULL, 0xf40e35855771202aULL, 0x106aa07032bbd1b8ULL,
	0x19a4c116b8d2d0c8ULL, 0x1e376c085141ab53ULL, 0x2748774cdf8eeb99ULL, 0x34b0bcb5e19b48a8ULL,
	0x391c0cb3c5c95a63ULL, 0x4ed8aa4ae3418acbULL, 0x5b9cca4f7763e373ULL, 0x682e6ff3d6b2b8a3ULL,
	0x748f82ee5defb2fcULL, 0x78a5636f43172f60ULL, 0x84c87814a1f0ab72ULL, 0x8cc702081a6439ecULL,
	0x90befffa23631e28ULL, 0xa4506cebde82bde9ULL, 0xbef9a3f7b2c67915ULL, 0xc67178f2e372532bULL,
	0xca273eceea26619cULL, 0xd186b8c721c0c207ULL, 0xeada7dd6cde0eb1eULL, 0xf57d4f7fee6ed178ULL,
	0x06f067aa72176fbaULL, 0x0a637dc5a2c898a6ULL, 0x113f9804bef90daeULL, 0x1b710b35131c471bULL,
	0x28db77f523047d84ULL, 0x32caab7b40c72493ULL, 0x3c9ebe0a15c9bebcULL, 0x431d67c49c100d4cULL,
	0x4cc5d4becb3e42b6ULL, 0x597f299cfc657e2aULL, 0x5fcb6fab3ad6faecULL, 0x6c44198c4a475817ULL
};

/* FIPS 180-4 6.1.2: one 512-bit block m into the hash h[5]. */
static void sha1_block(uint32_t *h, const uint32_t *m)
{
	uint32_t w[80], a = h[0], b = h[1], c = h[2], d = h[3], e = h[4], f, k, t;
	int i;

	for (i = 0; i < 80; i++) {
		w[i] = i < 16 ? m[i] : ROTR32(w[i - 3] ^ w[i - 8] ^ w[i - 14] ^ w[i - 16], 31);
		if (i < 20) {
			f = CH(b, c, d);
			k = 0x5a827999;
		} else if (i < 40) {
			f = b ^ c ^ d;
			k = 0x6ed9eba1;
		} else if (i < 60) {
			f = MAJ(b, c, d);
			k = 0x8f1bbcdc;
		} else {
			f = b ^ c ^ d;
			k = 0xca62c1d6;
		}
		t = ROTR32(a, 27) + f + e + k + w[i];
		e = d;
		d = c;
		c = ROTR32(b, 2);
		b = a;
		a = t;
	}
	h[0] += a;
	h[1] += b;
	h[2] += c;
	h[3] += d;
	h[4] += e;
}

/* FIPS 180-4 6.2.2: one 512-bit block m into the hash h[8]. */
static void sha256_block(uint32_t *h, const uint32_t *m)
{
	uint32_t w[64], v[8], t1, t2;
	int i, j;

	memcpy(v, h, sizeof v);
	for (i = 0; i < 64; i++) {
		w[i] = i < 16 ? m[i] : (ROTR32(w[i - 2], 17) ^ ROTR32(w[i - 2], 19) ^ (w[i - 2] >> 10)) + w[i - 7]
				+ (ROTR32(w[i - 15], 7) ^ ROTR32(w[i - 15], 18) ^ (w[i - 15] >> 3)) + w[i - 16];
		t1 = v[7] + (ROTR32(v[4], 6) ^ ROTR32(v[4], 11) ^ ROTR32(v[4], 25)) + CH(v[4], v[5], v[6])
				+ (uint32_t)(K[i] >> 32) + w[i];
		t2 = (ROTR32(v[0], 2) ^ ROTR32(v[0], 13) ^ ROTR32(v[0], 22)) + MAJ(v[0], v[1], v[2]);
		memmove(v + 1, v, 7 * sizeof v[0]);
		v[4] += t1;
		v[0] = t1 + t2;
	}
	for (j = 0; j < 8; j++) {
		h[j] += v[j];
	}
}

/* FIPS 180-4 6.4.2: one 1024-bit block m into the hash h[8]. */
static void sha512_block(uint64_t *h, const uint64_t *m)
{
	uint64_t w[80], v[8], t1, t2;
	int i, j;

	memcpy(v, h, sizeof v);
	for (i = 0; i < 80; i++) {
		w[i] = i < 16 ? m[i] : (ROTR64(w[i - 2], 19) ^ ROTR64(w[i - 2], 61) ^ (w[i - 2] >> 6)) + w[i - 7]
				+ (ROTR64(w[i - 15], 1) ^ ROTR64(w[i - 15], 8) ^ (w[i - 15] >> 7)) + w[i - 16];
		t1 = v[7] + (ROTR64(v[4], 14) ^ ROTR64(v[4], 18) ^ ROTR64(v[4], 41)) + CH(v[4], v[5], v[6]) + K[i] + w[i];
		t2 = (ROTR64(v[0], 28) ^ ROTR64(v[0], 34) ^ ROTR64(v[0], 39)) + MAJ(v[0], v[1], v[2]);
		memmove(v + 1, v, 7 * sizeof v[0]);
		v[4] += t1;
		v[0] = t1 + t2;
	}
	for (j = 0; j < 8; j++) {
		h[j] += v[j];
	}
}

static uint64_t get_be(const unsigned char *p, int n)
{
	uint64_t v = 0;

	while (n-- > 0) {
		v = v << 8 | *p++;
	}
	return v;
}

static void put_be(unsigned char *p, int n, uint64_t v)
{
	while (n-- > 0) {
		p[n] = (unsigned char)v;
		v >>= 8;
	}
}

/* The block size of a KIMD/KLMD function code. */
static int z_block_size(jint mode)
{
	return mode == 3 ? 128 : 64;
}

/*
 * Hashes count whole blocks at in into the chaining value at the start of the parameter block pb, which
 * holds it as big-endian words, as z does: 5 for SHA-1, 8 for SHA-256, 8 doublewords for SHA-512.
 */
static void z_blocks(jint mode, unsigned char *pb, const unsigned char *in, long count)
{
	uint32_t h32[8], m32[16];
	uint64_t h64[8], m64[16];
	int n = mode == 1 ? 5 : 8, i;

	for (; count > 0; count--, in += z_block_size(mode)) {
		if (mode == 3) {
			for (i = 0; i < 16; i++) {
				m64[i] = get_be(in + 8 * i, 8);
			}
			for (i = 0; i < 8; i++) {
				h64[i] = get_be(pb + 8 * i, 8);
			}
			sha512_block(h64, m64);
			for (i = 0; i < 8; i++) {
				put_be(pb + 8 * i, 8, h64[i]);
			}
		} else {
			for (i = 0; i < 16; i++) {
				m32[i] = (uint32_t)get_be(in + 4 * i, 4);
			}
			for (i = 0; i < n; i++) {
				h32[i] = (uint32_t)get_be(pb + 4 * i, 4);
			}
			if (mode == 1) {
				sha1_block(h32, m32);
			} else {
				sha256_block(h32, m32);
			}
			for (i = 0; i < n; i++) {
				put_be(pb + 4 * i, 4, h32[i]);
			}
		}
	}
}

/* The query masks: bit n, counted from the most significant bit of byte 0, is function code n. */
static void z_supported(JNIEnv *env, jbyteArray supported)
{
	jbyte mask[16] = { 0x70 }; /* codes 1, 2 and 3 */

	(*env)->SetByteArrayRegion(env, supported, 0, 16, mask);
}

JNIEXPORT void JNICALL Java_com_ibm_jit_crypto_JITFullHardwareDigest_z_1kimd_1supported(JNIEnv *env, jclass cls,
		jbyteArray supported)
{
	z_supported(env, supported);
}

JNIEXPORT void JNICALL Java_com_ibm_jit_crypto_JITFullHardwareDigest_z_1klmd_1supported(JNIEnv *env, jclass cls,
		jbyteArray supported)
{
	z_supported(env, supported);
}

JNIEXPORT void JNICALL Java_com_ibm_jit_crypto_JITFullHardwareDigest_z_1kmac_1supported(JNIEnv *env, jclass cls,
		jbyteArray supported)
{
	z_supported(env, supported);
}

/* KIMD: the whole blocks of the input. */
JNIEXPORT void JNICALL Java_com_ibm_jit_crypto_JITFullHardwareDigest_z_1kimd_1native(JNIEnv *env, jclass cls,
		jbyteArray input, jint inputLength, jint inputOffset, jbyteArray iv, jint mode)
{
	jbyte *in = (*env)->GetByteArrayElements(env, input, NULL);
	jbyte *pb = (*env)->GetByteArrayElements(env, iv, NULL);

	z_blocks(mode, (unsigned char *)pb, (unsigned char *)in + inputOffset, inputLength / z_block_size(mode));
	(*env)->ReleaseByteArrayElements(env, iv, pb, 0);
	(*env)->ReleaseByteArrayElements(env, input, in, JNI_ABORT);
}

/*
 * KLMD: the whole blocks of the input, then the rest padded with 0x80, zeros and the message bit length
 * from the parameter block's length field (8 bytes after the 20- or 32-byte value, 16 after the 64-byte
 * one), as one block or two.
 */
JNIEXPORT void JNICALL Java_com_ibm_jit_crypto_JITFullHardwareDigest_z_1klmd_1native(JNIEnv *env, jclass cls,
		jbyteArray input, jint inputLength, jint inputOffset, jbyteArray iv, jint mode)
{
	int size = z_block_size(mode), field = mode == 3 ? 16 : 8, value = mode == 1 ? 20 : mode == 2 ? 32 : 64;
	int whole = inputLength / size * size, rest = inputLength - whole, blocks;
	unsigned char last[256] = { 0 };
	jbyte *in = (*env)->GetByteArrayElements(env, input, NULL);
	jbyte *pb = (*env)->GetByteArrayElements(env, iv, NULL);

	z_blocks(mode, (unsigned char *)pb, (unsigned char *)in + inputOffset, whole / size);
	memcpy(last, in + inputOffset + whole, rest);
	last[rest] = 0x80;
	blocks = rest + 1 + field <= size ? 1 : 2;
	memcpy(last + blocks * size - field, pb + value, field);
	z_blocks(mode, (unsigned char *)pb, last, blocks);
	(*env)->ReleaseByteArrayElements(env, iv, pb, 0);
	(*env)->ReleaseByteArrayElements(env, input, in, JNI_ABORT);
}

/* Power: the SHA-256 (bit 1) and SHA-512 (bit 2) instructions, and bit 0 on a little-endian machine. */
JNIEXPORT jint JNICALL Java_com_ibm_jit_crypto_JITFullHardwareDigest_getCryptoHardwareFeatures(JNIEnv *env,
		jclass cls)
{
	const uint16_t one = 1;

	return (1 << 1) | (1 << 2) | *(const unsigned char *)&one;
}

/* Power: the 64-byte block at the start of the buffer into the 8 hash words after the 256-byte work area. */
JNIEXPORT void JNICALL Java_com_ibm_jit_crypto_JITFullHardwareDigest_sha256(JNIEnv *env, jclass cls,
		jbyteArray processBuffer)
{
	jbyte *buffer = (*env)->GetByteArrayElements(env, processBuffer, NULL);
	uint32_t h[8], m[16];

	memcpy(m, buffer, sizeof m);
	memcpy(h, buffer + 256, sizeof h);
	sha256_block(h, m);
	memcpy(buffer + 256, h, sizeof h);
	(*env)->ReleaseByteArrayElements(env, processBuffer, buffer, 0);
}

/* Power: the 128-byte block at the start of the buffer into the 8 hash doublewords after the 640-byte work area. */
JNIEXPORT void JNICALL Java_com_ibm_jit_crypto_JITFullHardwareDigest_sha512(JNIEnv *env, jclass cls,
		jbyteArray processBuffer)
{
	jbyte *buffer = (*env)->GetByteArrayElements(env, processBuffer, NULL);
	uint64_t h[8], m[16];

	memcpy(m, buffer, sizeof m);
	memcpy(h, buffer + 640, sizeof h);
	sha512_block(h, m);
	memcpy(buffer + 640, h, sizeof h);
	(*env)->ReleaseByteArrayElements(env, processBuffer, buffer, 0);
}
