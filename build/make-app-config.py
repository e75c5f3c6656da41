#!/usr/bin/env python3
"""Writes src/main/assets/app-config.dat: the app's settings (the Gson JSON of
app.basket.sync.AppConfigLocal) encrypted with AES/CBC/PKCS5Padding, key and IV both the UTF-8
bytes of "AES_KEY_16_CHARS", as LanvetroApp.decrypt reads it. Every address points at the local
stand-ins on the loopback (the shop API stand-in, stubs/shopapi, listens on port 8931).

Run from anywhere: python3 build/make-app-config.py  (needs the openssl command).
With SHOPAPI_PORT set, build/resources.sh writes a copy for that port into the build folder instead
(python3 build/make-app-config.py OUT-FILE), so that several builds can run their own stand-ins."""
import json
import os
import pathlib
import subprocess
import sys

HOST = "http://127.0.0.1:" + os.environ.get("SHOPAPI_PORT", "8931")
KEY = b"AES_KEY_16_CHARS"

CONFIG = {
    "apiKey": "local-shop-api-key-8931",
    "channel": "app-android",
    "basePath": HOST + "/api/",
    "menaBasePath": HOST + "/mena/",
    "publicWebsite": HOST + "/web/",
    "twitterUrlUk": HOST + "/web/social/twitter/uk",
    "twitterUrlUs": HOST + "/web/social/twitter/us",
    "twitterUrlAu": HOST + "/web/social/twitter/au",
    "twitterUrlIe": HOST + "/web/social/twitter/ie",
    "twitterUrlDe": HOST + "/web/social/twitter/de",
    "twitterUrlFr": HOST + "/web/social/twitter/fr",
    "twitterUrlSe": HOST + "/web/social/twitter/se",
    "facebookUrlUk": HOST + "/web/social/facebook/uk",
    "facebookUrlUs": HOST + "/web/social/facebook/us",
    "facebookUrlAu": HOST + "/web/social/facebook/au",
    "facebookUrlIe": HOST + "/web/social/facebook/ie",
    "facebookUrlDe": HOST + "/web/social/facebook/de",
    "facebookUrlFr": HOST + "/web/social/facebook/fr",
    "facebookUrlSe": HOST + "/web/social/facebook/se",
    "whatsappUrl": HOST + "/web/social/whatsapp",
    "shareUrl": HOST + "/web",
    "menaShareUrl": HOST + "/web/mena",
    "afterPayUrl": HOST + "/pay/afterpay/",
    "clearPayUrl": HOST + "/pay/clearpay/",
    "adyenKey": "10001|B5B342FFB335060C012057F2C1DCACC7BE8D5BCFB7A80515EC0B99BCC539E4C32D46BAC79249A110580059FD9B7D19255888A4C849FB724FFE8ABE27FA0E69E8EB73624CC48BE23EEE9B2E2BF8C2235CD7307017949A65677C76CAF415582F134C19C1FD4B3A83D9C1E3FFFF9BFF6BC35E59499D5002880B8D11826377691634D5BFD8EB5AF1270030D0BC90164BF782912367C07CD26F17BB902BF5BE9691E100DC639104D086E27ED9DE6A0C96DD7B7D04747A4C5B73BD0A915A53A67E2DCEDB708E580709941A5F901EFA087FC365EEF5B2DD8ADE56447904B362A4C28B01098ABF0EC8A0BCB6589F610495ECD1414EA3AC82ACAE6ED9B8D02B3DCA690FAB",
    "aldabexId": "local-fraud-site-01",
    "paymentGateway": HOST + "/mars",
    "paymentGatewayApiKey": "local-mars-key-8931",
    "contentAssetIdPrivacy": "mobile-banner_privacy-policy",
    "contentAssetIdTerms": "mobile-banner_terms-of-use",
    "wishListUrl": HOST + "/web/wishlist",
    "requestTimeout": 30,
    "exponeaProjectToken": "local-exponea-project",
    "exponeaAuthToken": "local-exponea-auth",
    "exponeaBaseUrl": HOST + "/exponea",
    "isTrackingEnabled": True,
    "isBranchEnabled": True,
}

out = pathlib.Path(sys.argv[1]) if len(sys.argv) > 1 else \
    pathlib.Path(__file__).resolve().parent.parent / "src" / "main" / "assets" / "app-config.dat"
out.parent.mkdir(parents=True, exist_ok=True)
plain = json.dumps(CONFIG, separators=(",", ":")).encode("utf-8")
subprocess.run(["openssl", "enc", "-aes-128-cbc", "-K", KEY.hex(), "-iv", KEY.hex(), "-out", str(out)],
               input=plain, check=True)
print("wrote", out, out.stat().st_size, "bytes")
