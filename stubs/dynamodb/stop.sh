#!/usr/bin/env bash
# Stops the DynamoDB stand-in that start.sh started.
cd "$(dirname "$0")"
if [ -f run/pid ]; then kill "$(cat run/pid)" 2>/dev/null; rm -f run/pid; fi
exit 0
