package com.evbetor.ugnix.ads
