#!/usr/bin/env bash
# Starts the DynamoDB stand-in (server.js: dynalite) afresh with the sample rows of data.json.
# Makes in run/ a self-signed certificate for the host the AWS SDK builds from the region, the
# hosts file and the trust store that the JVM flags in pom.xml and the README point at.
# stop.sh stops it.
set -euo pipefail
cd "$(dirname "$0")"
HOST=dynamodb.us-east-1.amazonaws.com
./stop.sh
mkdir -p run
[ -d node_modules ] || npm ci --silent
if [ ! -f run/truststore.p12 ]; then
    openssl req -x509 -newkey rsa:2048 -nodes -days 3650 -subj "/CN=$HOST" -addext "subjectAltName=DNS:$HOST" \
        -keyout run/key.pem -out run/cert.pem 2>/dev/null
    keytool -importcert -noprompt -alias dynamodb -file run/cert.pem -keystore run/truststore.p12 \
        -storetype PKCS12 -storepass changeit >/dev/null
fi
printf '127.0.0.1 localhost\n127.0.0.1 %s\n' "$HOST" > run/hosts
node server.js > run/server.log 2>&1 &
echo $! > run/pid
for i in $(seq 100); do
    if grep -q ready run/server.log; then exit 0; fi
    if ! kill -0 "$(cat run/pid)" 2>/dev/null; then break; fi
    sleep 0.2
done
cat run/server.log
exit 1
