#!/bin/sh
# Two phones on one machine (needs root): network namespaces phoneA (10.77.0.1) and phoneB
# (10.77.0.2) joined by a veth pair, each with loopback up and its default route on the pair, so
# the sharing code's broadcast to 255.255.255.255 and its fixed ports (UDP 65504, TCP 5005, 5000,
# 65500) work unchanged in each.
#   stubs/two-phones.sh up          make the namespaces
#   stubs/two-phones.sh run A|B ... run AppHost as phone A or B (build and screenshots in
#                                   target-phoneA/ or target-phoneB/), passing the rest to Maven
#   stubs/two-phones.sh down        remove them
set -e
case "$1" in
up)
	for p in A B; do ip netns add phone$p; ip -n phone$p link set lo up; done
	ip link add vphoneA netns phoneA type veth peer name vphoneB netns phoneB
	ip -n phoneA addr add 10.77.0.1/24 dev vphoneA
	ip -n phoneB addr add 10.77.0.2/24 dev vphoneB
	for p in A B; do ip -n phone$p link set vphone$p up; ip -n phone$p route add default dev vphone$p; done
	;;
run)
	p=$2; shift 2
	exec ip netns exec phone$p mvn -q -o test -DbuildDir=target-phone$p -Dtest=AppHost -Dhost.dir=target-phone$p/host "$@"
	;;
down)
	for p in A B; do ip netns del phone$p 2>/dev/null || true; done
	;;
*)
	echo "usage: $0 up | run A|B [maven options] | down" >&2; exit 2
	;;
esac
